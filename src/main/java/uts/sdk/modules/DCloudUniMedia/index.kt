/*
 * Saves media into the public DCIM folder and asks the media scanner to index the new file. Videos
 * are copied at once under a timestamp name that keeps the source extension, then success or fail
 * runs, followed by complete with the same object. Images go through a Glide download-only request
 * into SaveToAlbumTarget, built with the options and true.
 */
package uts.sdk.modules.DCloudUniMedia

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.bumptech.glide.Glide
import io.dcloud.uts.UTSAndroid
import java.io.File

interface IMediaError {
	val errCode: Number
	val errMsg: String
}

open class MediaErrorImpl(override val errCode: Number, override val errMsg: String) : IMediaError

val uniError_SaveImageToPhotosAlbum = "Failed to save the image to the album"
val uniError_SaveVideoToPhotosAlbum = "Failed to save the video to the album"

/**
 * Recomputed on each read and always ends in a slash, so a file name can be appended directly.
 */
val DCIM_PATH: String
	get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path + "/"

// Copies fromPath to toPath; overwrite says whether a file already at toPath may be replaced.
fun copyFileToPublicPath(fromPath: String, toPath: String, overwrite: Boolean) = runCatching {
	// Missing folders are made first. Any exception, including an existing target when overwrite
	// is false, turns the result into false.
	File(toPath).parentFile?.mkdirs()
	File(fromPath).copyTo(File(toPath), overwrite)
}.isSuccess

fun sendSaveToAlbumBroadcast(path: String) {
	UTSAndroid.getAppContext()?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path))))
}

fun saveImageToPhotosAlbum(options: SaveImageToPhotosAlbumOptions) {
	Glide.with(UTSAndroid.getAppContext()!!).downloadOnly().load(options.filePath).into(SaveToAlbumTarget(options, true))
}

fun saveVideoToPhotosAlbum(options: SaveVideoToPhotosAlbumOptions) {
	// Example: at 1700000000000 ms, /a/clip.mp4 becomes DCIM_PATH plus 1700000000000.mp4. A source
	// with no extension gives a name ending in a bare dot.
	val outFilePath = DCIM_PATH + System.currentTimeMillis() + "." + File(options.filePath).extension
	// With overwrite false, a second save in the same millisecond with the same extension fails
	// instead of replacing the first.
	if (copyFileToPublicPath(options.filePath, outFilePath, false)) {
		sendSaveToAlbumBroadcast(outFilePath)
		val response = SaveVideoToPhotosAlbumSuccess(outFilePath)
		options.success?.invoke(response)
		options.complete?.invoke(response)
	} else {
		val errorMsg = MediaErrorImpl(1101005, uniError_SaveVideoToPhotosAlbum)
		options.fail?.invoke(errorMsg)
		options.complete?.invoke(errorMsg)
	}
}
