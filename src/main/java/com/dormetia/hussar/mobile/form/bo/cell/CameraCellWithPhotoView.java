package com.dormetia.hussar.mobile.form.bo.cell;

/**
 * 带照片流览的cameraCell
 *
 */
public class CameraCellWithPhotoView extends CameraCell {

}
