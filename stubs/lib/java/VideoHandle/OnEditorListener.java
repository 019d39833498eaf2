/*
 * Stand-in for the FFmpeg Android library's VideoHandle.OnEditorListener (the library is not served
 * by Maven Central): the result callbacks of one FFmpeg run.
 */
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
