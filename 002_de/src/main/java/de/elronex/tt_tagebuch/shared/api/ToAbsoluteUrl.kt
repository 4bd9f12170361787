package de.elronex.tt_tagebuch.shared.api

/** A path the backend returns (e.g. `/api/...`) as a full address on the configured backend; full addresses stay as they are. */
fun toAbsoluteUrl(config: ApiConfig, url: String): String =
    if (url.startsWith("http://") || url.startsWith("https://")) url else config.baseUrl.trimEnd('/') + "/" + url.trimStart('/')
