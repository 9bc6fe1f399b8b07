/*
 * No-op body for every UploadListener callback, so a subclass overrides only the events it needs
 * and the rest are ignored.
 */
package net.selderix.mcxd.service.upload;

public abstract class UploadListenerAdapter implements UploadListener {

    @Override
    public void onProgressChange(int currentProgress) {

    }

    @Override
    public void onUploadSuccess() {

    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onUploadException() {

    }

    @Override
    public void onUploadCancel() {

    }
}
