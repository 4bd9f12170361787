/*
 * Wraps the billing HTTP endpoints as suspend calls on the http instance of the shared
 * authenticated client. Club-scoped calls list templates and runs, read settings, preview hours
 * and create runs. Templates are deleted by template id, and runs are generated, downloaded and
 * deleted by run id. Most responses are deserialized into envelope models with body(). The run PDF
 * is returned as raw bytes, and delete responses are discarded.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.BillingCreateRunBody
import de.elronex.tt_tagebuch.shared.api.models.BillingCreateRunEnvelope
import de.elronex.tt_tagebuch.shared.api.models.BillingGenerateBody
import de.elronex.tt_tagebuch.shared.api.models.BillingGenerateEnvelope
import de.elronex.tt_tagebuch.shared.api.models.BillingHoursPreviewEnvelope
import de.elronex.tt_tagebuch.shared.api.models.BillingRunsEnvelope
import de.elronex.tt_tagebuch.shared.api.models.BillingSettingsEnvelope
import de.elronex.tt_tagebuch.shared.api.models.BillingTemplatesEnvelope

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

class BillingApi(private val client: AuthedHttpClient) {

  suspend fun listTemplates(clubId: Int): BillingTemplatesEnvelope =
    client.http.get("/api/billing/templates/$clubId").body()

  suspend fun uploadTemplate(
    clubId: Int,
    name: String,
    description: String,
    pdfBytes: ByteArray,
    filename: String = "template.pdf",
  ) {
    // The upload is sent as multipart form data with two text fields, name and description, plus
    // one file part.
    client.http.post("/api/billing/templates/$clubId") {
      contentType(ContentType.MultiPart.FormData)
      setBody(
        MultiPartFormDataContent(
          formData {
            append("name", name)
            append("description", description)
            // The PDF goes in the templatePdf part with its own content type and a
            // Content-Disposition filename, which defaults to template.pdf.
            append(
              "templatePdf",
              pdfBytes,
              Headers.build {
                append(HttpHeaders.ContentType, "application/pdf")
                append(HttpHeaders.ContentDisposition, "filename=\"$filename\"")
              },
            )
          },
        )
      )
    }
  }

  /**
   * The id here is a template id, not a club id, and the response is not read.
   */
  suspend fun deleteTemplate(templateId: Int) {
    client.http.delete("/api/billing/templates/$templateId")
  }

  suspend fun listRuns(clubId: Int): BillingRunsEnvelope =
    client.http.get("/api/billing/runs/$clubId").body()

  suspend fun getSettings(clubId: Int): BillingSettingsEnvelope =
    client.http.get("/api/billing/settings/$clubId").body()

  suspend fun hoursPreview(
    clubId: Int,
    monthFrom: String,
    monthTo: String,
  ): BillingHoursPreviewEnvelope =
    client.http.get("/api/billing/hours-preview/$clubId") {
      // monthFrom and monthTo are passed through as query parameters unchanged and are not checked
      // here.
      parameter("monthFrom", monthFrom)
      parameter("monthTo", monthTo)
    }.body()

  suspend fun createRun(clubId: Int, body: BillingCreateRunBody): BillingCreateRunEnvelope =
    client.http.post("/api/billing/runs/$clubId") {
      contentType(ContentType.Application.Json)
      // The object body is encoded to JSON by the client's content negotiation.
      setBody(body)
    }.body()

  suspend fun generateRun(runId: Int, locale: String = "de-DE"): BillingGenerateEnvelope =
    client.http.post("/api/billing/runs/$runId/generate") {
      contentType(ContentType.Application.Json)
      // When no locale is passed it defaults to de-DE and is sent as the JSON body.
      setBody(BillingGenerateBody(locale))
    }.body()

  /**
   * The whole response is read into memory as bytes, with no deserialization.
   */
  suspend fun downloadRunPdf(runId: Int): ByteArray =
    client.http.get("/api/billing/runs/$runId/download").readBytes()

  suspend fun deleteRun(runId: Int) {
    // The response of the run delete is discarded.
    client.http.delete("/api/billing/runs/$runId")
  }
}
