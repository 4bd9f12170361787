// Host stand-in for android.graphics.pdf.PdfDocument under Robolectric, which has no shadow for it (the
// real class needs Android's native PDF code; startPage fails with "document is closed!"). Use with
// @GraphicsMode(NATIVE) and @Config(shadows = [ShadowPdfDocument::class]): each page draws on a real
// Bitmap-backed Canvas, and writeTo writes the finished pages as a real PDF, one JPEG image a page.
package stubs.robolectric

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.io.OutputStream

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val finished = mutableListOf<Pair<PdfDocument.PageInfo, Bitmap>>()
    private var current: Bitmap? = null
    private var closed = false

    @Implementation
    protected fun __constructor__() = Unit

    @Implementation
    protected fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        check(!closed) { "document is closed!" }
        check(current == null) { "current page not finished!" }
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        current = bitmap
        return ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas(bitmap)),
            ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo),
        )
    }

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) {
        // Unlike the real PdfDocument, which throws when the document is closed or when the given
        // page is not the current one, this stub checks neither: it records the passed page's info
        // but pairs it with whatever bitmap is current.
        finished += page.info to (current ?: throw IllegalStateException("no current page"))
        current = null
    }

    @Implementation
    protected fun getPages(): List<PdfDocument.PageInfo> = finished.map { it.first }

    /** Catalog (1), page tree (2), then per page its image, content stream and page object. */
    @Implementation
    protected fun writeTo(out: OutputStream) {
        // The real writeTo also throws "current page not finished!" while a page is still open;
        // this stub leaves that page out of the written file instead.
        check(!closed) { "document is closed!" }
        val bodies = mutableListOf("<< /Type /Catalog /Pages 2 0 R >>".toByteArray(), ByteArray(0))
        val kids = finished.map { (info, bitmap) ->
            val w = info.pageWidth
            val h = info.pageHeight
            val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            bodies += stream("/Type /XObject /Subtype /Image /Width ${bitmap.width} /Height ${bitmap.height} /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode", jpeg)
            bodies += stream("", "q $w 0 0 $h 0 0 cm /Im0 Do Q".toByteArray())
            bodies += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 ${bodies.size - 1} 0 R >> >> /Contents ${bodies.size} 0 R >>".toByteArray()
            bodies.size
        }
        bodies[1] = "<< /Type /Pages /Kids [${kids.joinToString(" ") { "$it 0 R" }}] /Count ${kids.size} >>".toByteArray()
        val pdf = ByteArrayOutputStream()
        pdf.write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n".toByteArray(Charsets.ISO_8859_1))
        val offsets = bodies.mapIndexed { i, body ->
            pdf.size().also { pdf.write("${i + 1} 0 obj\n".toByteArray()); pdf.write(body); pdf.write("\nendobj\n".toByteArray()) }
        }
        val xref = pdf.size()
        pdf.write("xref\n0 ${bodies.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { pdf.write("%010d 00000 n \n".format(it).toByteArray()) }
        pdf.write("trailer\n<< /Size ${bodies.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        pdf.writeTo(out)
    }

    @Implementation
    protected fun close() {
        closed = true
        finished.clear()
    }

    private fun stream(dict: String, data: ByteArray): ByteArray =
        ByteArrayOutputStream().apply {
            write("<< $dict /Length ${data.size} >>\nstream\n".toByteArray())
            write(data)
            write("\nendstream".toByteArray())
        }.toByteArray()
}
