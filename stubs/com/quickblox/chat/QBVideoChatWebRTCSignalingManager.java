// Stand-in for the QuickBlox SDK's WebRTC signalling manager (the type of
// QBChatService.getVideoChatWebRTCSignalingManager()): it tells the RTC client who is calling.
package com.quickblox.chat;

/**
 * Signalling over the chat connection. Call offers go out as the chat's logged-in user.
 */
public class QBVideoChatWebRTCSignalingManager {
    private final QBChatService chatService;

    QBVideoChatWebRTCSignalingManager(QBChatService chatService) {
        this.chatService = chatService;
    }

    /**
     * The id of the user logged in to chat, or null when nobody is.
     */
    public Integer getUserId() {
        return chatService.getUser() != null ? chatService.getUser().getId() : null;
    }
}
