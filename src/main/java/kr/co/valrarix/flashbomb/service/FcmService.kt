/*
 * Hands each new Firebase Cloud Messaging registration token to TokenRepository for storage.
 */
package kr.co.valrarix.flashbomb.service

import com.google.firebase.messaging.FirebaseMessagingService
import token.TokenRepository

class FcmService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        TokenRepository.saveToken(token)
    }
}
