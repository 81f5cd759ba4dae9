// Stand-in for Freshchat's SDK configuration: the app's id.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {
    final String appId;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
    }
}
