package app.permission

import android.Manifest
import android.os.Build

/**
 * 권한 목록
 * 
 * - priority: [Priority]의 [Priority.isRequired]가 true일 시, 자동으로 앱 실행 중일 때 권한 체크하여 해요.
 * 
 * - permissionString: 권한 이름 String이어요.
 *
 * - requiredSdkInt: 이 권한을 쓰는 최소 SDK 버전. POST_NOTIFICATIONS의 경우 Android 13부터 추가됨.
 * */
enum class Permission(
    val priority: Priority,
    val permissionString: String,
    val requiredSdkInt: Int,
) {
    CAMERA(Priority.NECESSARY, Manifest.permission.CAMERA, 0),
    RECORD(Priority.NECESSARY, Manifest.permission.RECORD_AUDIO, 0),
    POST_NOTIFICATIONS(
        Priority.OPTIONAL,
        "android.permission.POST_NOTIFICATIONS",
        Build.VERSION_CODES.TIRAMISU
    ),
    ;

    enum class Priority(val isRequired: Boolean) {
        NECESSARY(true),
        OPTIONAL(false),
    }

    companion object {
        /**
         * Evaluated once per process; entries whose requiredSdkInt exceeds the device SDK level
         * are dropped, so POST_NOTIFICATIONS is absent below Android 13.
         */
        val supportedPermission by lazy {
            entries.filter { it.requiredSdkInt <= Build.VERSION.SDK_INT }
        }

        val requiredList by lazy {
            // Only NECESSARY entries; OPTIONAL ones are never enforced on resume.
            supportedPermission.filter { it.priority.isRequired }
        }

        val requiredStringSet by lazy {
            requiredList.map { it.permissionString }.toSet()
        }
    }
}
