package com.cyrilix.coreviewmodel.data.error

data class Error(
    val code: String,
    val title: String?,
    val messageId: String?,
    val message: List<String>,
    val type: String?
)

/** {"error": {code, title, messageId, message: [..], type}} */
data class ResponseError(val error: Error)

/** {"error": {code, title, messageId, message: "..", type}}: the single-message format. */
data class ResponseErrorTemporary(val error: ErrorTemporary) {
    data class ErrorTemporary(
        val code: String,
        val title: String?,
        val messageId: String?,
        val message: String,
        val type: String?
    )
}
