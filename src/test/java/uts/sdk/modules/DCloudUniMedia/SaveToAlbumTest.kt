/*
 * Runs the save functions under Robolectric and checks where copies land and what the callbacks
 * deliver. save passes one collector as success, fail and complete, so results[0] is the outcome
 * and results[1] the complete call. The example prints outcomes for paths given as system
 * properties.
 */
package uts.sdk.modules.DCloudUniMedia

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import io.dcloud.uts.UTSAndroid
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

// Plays the host: hands in the app, starts a save and idles until complete has run.
fun save(start: ((Any) -> Unit) -> Unit): List<Any> {
	UTSAndroid.context = RuntimeEnvironment.getApplication()
	val results = mutableListOf<Any>()
	start { results += it }
	// Polls up to 1000 times, 10 ms apart, idling the main looper so that posted callbacks can
	// run. On timeout it returns fewer than two results.
	repeat(1000) { if (results.size < 2) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
	return results
}

fun saveImage(path: String) = save { saveImageToPhotosAlbum(SaveImageToPhotosAlbumOptions(path, it, it, it)) }
fun saveVideo(path: String) = save { saveVideoToPhotosAlbum(SaveVideoToPhotosAlbumOptions(path, it, it, it)) }
/**
 * Throws for an error object, so call it only on a success.
 */
fun pathOf(success: Any) = (success as? SaveImageToPhotosAlbumSuccess)?.path ?: (success as SaveVideoToPhotosAlbumSuccess).path

@RunWith(RobolectricTestRunner::class)
class SaveToAlbumExample {
	@Test fun run() {
		for (r in listOfNotNull(System.getProperty("image")?.let(::saveImage), System.getProperty("video")?.let(::saveVideo))) {
			val it = r[0]
			println(if (it is IMediaError) "failed: ${it.errCode} ${it.errMsg}" else "saved: ${pathOf(it)}")
		}
	}
}

@RunWith(RobolectricTestRunner::class)
class SaveToAlbumTest {
	val app = RuntimeEnvironment.getApplication()

	fun assertSaved(results: List<Any>, source: File, extension: String) {
		val path = pathOf(results[0])
		assertSame(results[0], results[1])
		// parent drops the trailing slash that DCIM_PATH keeps.
		assertEquals(DCIM_PATH, File(path).parent + "/")
		assertEquals(extension, File(path).extension)
		assertArrayEquals(source.readBytes(), File(path).readBytes())
		assertEquals(Uri.fromFile(File(path)), shadowOf(app).broadcastIntents.last().data)
	}

	@Test fun savesImage() {
		val source = File(app.cacheDir, "picture")
		source.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
		// The source name has no extension, yet the saved copy must end in png.
		assertSaved(saveImage(source.path), source, "png")
	}

	@Test fun savesVideo() {
		val source = File(app.cacheDir, "clip.mp4").apply { writeText("video") }
		assertSaved(saveVideo(source.path), source, "mp4")
	}

	@Test fun missingFilesFail() {
		for ((results, code) in listOf(saveImage("/no/file.png") to 1101004, saveVideo("/no/file.mp4") to 1101005)) {
			assertEquals(code, (results[0] as IMediaError).errCode)
			assertSame(results[0], results[1])
		}
	}
}
