/*
 * Arguments and result for saving an image to the photo album: a required file path, optional
 * success, fail and complete callbacks, and the saved path on success.
 */
package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SaveImageToPhotosAlbumOptions(
	@JsonNotNull
	open var filePath: String,
	open var success : ((res: SaveImageToPhotosAlbumSuccess) -> Unit)? = null,
	open var fail : ((err: IMediaError) -> Unit)? = null,
	open var complete : ((res: Any) -> Unit)? = null
) : UTSObject()

open class SaveImageToPhotosAlbumSuccess(open var path: String) : UTSObject()
