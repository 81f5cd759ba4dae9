package com.unity3d.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.TResult;

/**
 * The launcher activity that Unity starts. It initialises the plug-in and passes each activity
 * result on to the logins and the photo taker.
 */
public class MainActivity extends UnityPlayerActivity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.initBoth(this, this);
        FacebookUtils.init(this);
        GoogleUtils.init(this);
        takePhoto = new TakePhotoImpl(this, this);
        EventUtils.i_t(takePhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookUtils.onHandleLoginResult(requestCode, resultCode, data);
        if (requestCode == GoogleUtils.RC_SIGN_IN) {
            GoogleUtils.onHandleLoginResult(data);
        }
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    // t_s blocks on the network, so the upload runs off the main thread.
    @Override
    public void takeSuccess(TResult result) {
        final String path = result.getImage().getCompressPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventUtils.t_s(path);
            }
        }).start();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("takeFail", msg);
    }

    @Override
    public void takeCancel() {
        Log.i("takeCancel", "photo cancelled");
    }
}
