package de.elronex.tt_tagebuch.shared.api

/**
 * Where the REST backend lives; requests use relative paths resolved against [baseUrl].
 */
data class ApiConfig(val baseUrl: String)
