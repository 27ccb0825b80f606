package org.gardetra.rc

/** The pairing form's fields, their errors, the last problem and whether a request is running. */
data class PairingForm(
    val address: String = "",
    val addressError: String? = null,
    val code: String = "",
    val codeError: String? = null,
    val problem: Problem? = null,
    val busy: Boolean = false,
)
