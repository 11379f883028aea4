/*
 * Request codes for runtime permission requests; each value is distinct so their results can be
 * told apart.
 */
package beldara.com.stcpproduct.constants;

/**
 *
 * 描述: 权限相关设置常量
*/

public interface PermissionConstants {

	int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

	int MY_PERMISSIONS_READ_PHONE_STATE_CONTACTS = 2;

	int MY_PERMISSIONS_RECORD_AUDIO_CONTACTS = 3;

	int MY_PERMISSIONS_CAMERA = 4;

}
