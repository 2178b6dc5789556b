// Stand-in for the Alivc live pusher (not served; its native encoder cannot run here): what a pusher reports
// about its connection.
package com.alivc.live.pusher;

public interface AlivcLivePushNetworkListener {
    void onNetworkPoor(AlivcLivePusher pusher);
    void onNetworkRecovery(AlivcLivePusher pusher);
    void onReconnectStart(AlivcLivePusher pusher);
    void onConnectionLost(AlivcLivePusher pusher);
    void onReconnectFail(AlivcLivePusher pusher);
    void onReconnectSucceed(AlivcLivePusher pusher);
    void onSendDataTimeout(AlivcLivePusher pusher);
    void onConnectFail(AlivcLivePusher pusher);
    String onPushURLAuthenticationOverdue(AlivcLivePusher pusher);
    void onSendMessage(AlivcLivePusher pusher);
    void onPacketsLost(AlivcLivePusher pusher);
}
