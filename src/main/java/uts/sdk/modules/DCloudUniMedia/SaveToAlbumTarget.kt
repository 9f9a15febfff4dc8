/*
 * Glide target that takes the file Glide has loaded and passes it to copyFileToPublicPath under
 * DCIM_PATH with a timestamp name. It then reports the outcome through the options' callbacks. On
 * success, success and complete both receive the new path, and the album broadcast is sent only
 * when saveToAlbum is true. On copy or load failure, fail and complete both receive error 1101004.
 */
package uts.sdk.modules.DCloudUniMedia

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File

open class SaveToAlbumTarget(
	_options : SaveImageToPhotosAlbumOptions,
	_saveToAlbum : Boolean
) : CustomTarget<File>() {

	open var options: SaveImageToPhotosAlbumOptions = _options
	// 是否在保存后发送广播通知相册
	open var saveToAlbum : Boolean = _saveToAlbum
	
	open override fun onResourceReady(resource: File, transition: Transition<in File>?) {
		// 获取拓展名
		val bitmapOption = BitmapFactory.Options().apply {
		    // Only the header is read, so no pixels are decoded; outMimeType stays null when the
		    // file is not a decodable image.
		    inJustDecodeBounds = true
		}
		BitmapFactory.decodeFile(resource.path, bitmapOption)
		var mimeType = bitmapOption.outMimeType
		if (!TextUtils.isEmpty(mimeType)) {
		    // Keeps only the subtype, so image/png becomes png, which is then used as the file
		    // extension.
		    if (mimeType!!.contains("/")) {
		        mimeType = mimeType.substring(mimeType.indexOf("/") + 1)
		    }
		}
		
		// 时间戳，保证所有图片不一致
		val fileTimeName = System.currentTimeMillis();
		// The name is the current millisecond count plus the extension, falling back to .jpg when
		// no MIME type was found.
		var outFilePath = DCIM_PATH + fileTimeName;
		if (!TextUtils.isEmpty(mimeType)) {
		    outFilePath = outFilePath + "." + mimeType
		} else {
		    outFilePath = outFilePath + ".jpg"
		}
		// The broadcast and callbacks run only after the copy returns true.
		if (copyFileToPublicPath(resource.path, outFilePath, false)) {
			if (saveToAlbum) {
				// 当需要将图片添加到 相册 中时，需要进行广播通知相册组件
				sendSaveToAlbumBroadcast(outFilePath)
			}
			val response = SaveImageToPhotosAlbumSuccess(outFilePath);
			if(this.options.success != null) {
				this.options.success?.invoke(response);
			}
			if(this.options.complete != null) {
				this.options.complete?.invoke(response);
			}
		} else {
			val errorMsg = MediaErrorImpl(1101004, uniError_SaveImageToPhotosAlbum);
			if(this.options.fail != null) {
				this.options.fail?.invoke(errorMsg)
			}
			if(this.options.complete != null) {
				this.options.complete?.invoke(errorMsg)
			}
		}
	}
	
	open override fun onLoadCleared(placeholder: Drawable?) {
		// 该方法可作为空处理
	}
	
	open override fun onLoadFailed(errorDrawable: Drawable?) {
		val errorMsg = MediaErrorImpl(1101004, uniError_SaveImageToPhotosAlbum);
		if(this.options.fail != null) {
			this.options.fail?.invoke(errorMsg)
		}
		if(this.options.complete != null) {
			this.options.complete?.invoke(errorMsg)
		}
	}
}
