package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import java.util.List;

/** Test helper in the library's package: a picture as the camera device hands it on, and a view's listeners. */
public final class TestPictures {

    public static PictureResult jpeg(byte[] data, int width, int height) {
        PictureResult.Stub stub = new PictureResult.Stub();
        stub.data = data;
        stub.size = new Size(width, height);
        stub.format = PictureFormat.JPEG;
        stub.facing = Facing.BACK;
        return new PictureResult(stub);
    }

    public static List<CameraListener> listeners(CameraView view) {
        return view.mListeners;
    }
}
