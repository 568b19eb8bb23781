/*
 * Callback that carries a single yes/no outcome, reported as whether the user agreed.
 */
package app.common;

// 结果回调
public interface ResultCallback {
    void onResult(boolean isAgreed);
}
