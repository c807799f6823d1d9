// Stand-in for the platform's ClientViewProxy: keeps, in order, each action as a name and
// parameter entry and each notification message, instead of sending them to a client.
package kd.bos.mvc.form;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.form.IClientViewProxy;
import kd.bos.form.IPageCache;

public class ClientViewProxy implements IClientViewProxy {
    private final List<Object> sent = new ArrayList<>();

    public ClientViewProxy(IPageCache pageCache) {
    }

    @Override
    public void addAction(String actionName, Object param) {
        sent.add(new SimpleEntry<>(actionName, param));
    }

    @Override
    public void addNotificationMsg(Map<String, Object> msg) {
        sent.add(msg);
    }

    public List<Object> getSent() {
        return sent;
    }
}
