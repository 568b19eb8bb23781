/*
 * Dynamic proxy around a ResultCallback that drives a BaseActivity's permission queue. Each result
 * first updates activity.pendingItems, and the wrapped callback only hears the final outcome.
 */
package app.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class PermissionProxy implements InvocationHandler {
    public ResultCallback target;
    public BaseActivity activity;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    // Walks the activity's pending permission queue and only forwards the result once it is done
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // Every method of the proxied interfaces lands here with args[0] cast to Boolean, so the
        // interface's methods must take a Boolean first argument.
        Boolean isGranted = (Boolean) args[0];
        // A grant drops the head item and requests the next, passing true on only when the queue
        // is empty. A denial in single mode does the same but passes false at the end; in any
        // other mode the queue is cleared and false goes out at once.
        if (isGranted) {
            if (activity.pendingItems.size() > 0)
                activity.pendingItems.remove(0);

            if (activity.pendingItems.size() > 0) {
                PermissionUtils.requestPending(activity);
            } else {
                return method.invoke(target, args);
            }

        } else {
            if (activity.queueMode == BaseActivity.MODE_SINGLE) {

                if (activity.pendingItems.size() > 0)
                    activity.pendingItems.remove(0);

                if (activity.pendingItems.size() > 0) {
                    PermissionUtils.requestPending(activity);
                } else {
                    return method.invoke(target, args);
                }
            } else {
                activity.pendingItems.clear();
                return method.invoke(target, args);
            }
        }

        return null;
    }


    public void setTarget(ResultCallback target) {
        this.target = target;
    }

    /**
     * setTarget must be called first. The proxy implements only the interfaces that the target's
     * own class declares directly.
     */
    public Object createProxy() {
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), this);
    }
}
