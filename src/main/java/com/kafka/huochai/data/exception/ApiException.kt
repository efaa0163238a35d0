package com.kafka.huochai.data.exception

/** An error answer of the backend (envelope code != 200) or a network failure (code -1). */
class ApiException(val errorCode: Int, val errBody: String) : Exception("$errorCode: $errBody")
