// Stand-in for the TakePhoto library's crop options: the aspect the crop screen keeps.
package org.devio.takephoto.model;

public class CropOptions {
    public int aspectX;
    public int aspectY;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /**
         * Ignored here; the library uses it to pick its own crop screen.
         */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
