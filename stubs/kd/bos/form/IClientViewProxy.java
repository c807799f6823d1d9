// Stand-in for the platform's interface of the proxy that queues actions for the client.
package kd.bos.form;

import java.util.Map;

public interface IClientViewProxy {
    void addAction(String actionName, Object param);

    void addNotificationMsg(Map<String, Object> msg);
}
