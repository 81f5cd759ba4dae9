/*
 * Fetches the Play install referrer and forwards it to Unity. getTag opens an
 * InstallReferrerClient connection. When setup finishes with OK, the referrer string is sent to
 * the GameControl object as a GetInstallReferrerSuccess event. Any other response sends nothing,
 * and the connection is closed after every response.
 */
package com.unity3d.game;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.unity3d.player.UnityPlayer;

public class CampaignTag {

    public static void getTag(Context context) {

        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:

                        try {
                            // getInstallReferrer can throw, so the read stays inside the try; on
                            // failure the error is logged and no message goes to Unity.
                            UnityPlayer.UnitySendMessage("GameControl", "CallUnityAction", String.format("{'eventName':'%s','args':'%s','className':'%s','methodName':'%s'}", "GetInstallReferrerSuccess", client.getInstallReferrer().getInstallReferrer(), "HotUpdateScripts.AndroidHelper", "AndroidCallUnityAction"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Connection established
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection could not be established
                        break;

                }
                // The referrer must be read before this line, because the connection is ended here
                // for every response code.
                client.endConnection();
            }

            // A lost service connection is not retried; getTag has to be called again to get the
            // referrer.
            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }
}
