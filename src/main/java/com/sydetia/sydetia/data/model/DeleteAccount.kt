package com.sydetia.sydetia.data.model

/**
 * Both fields are required, with no defaults or nulls.
 */
data class DeleteAccount(
    val uid: String,                 // uid of user
    val timestamp:Long
)
