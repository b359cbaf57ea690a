package kr.co.valrarix.flashbomb.application

import token.TokenRepository

/**
 * Registered in startServices. Every breadcrumb string is handed to TokenRepository.saveToken.
 */
internal fun logBreadcrumb(it: String) {
    TokenRepository.saveToken(it)
}
