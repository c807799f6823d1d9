// Stand-in for the platform's page cache interface: only the members that MockUtil stubs.
package kd.bos.form;

import java.util.Map;

public interface IPageCache {
    String getPageId();

    String get(String key);

    void put(String key, String value);

    void put(Map<String, String> values);

    String getBigObject(String key);

    void putBigObject(String key, String value);

    void remove(String key);

    Map<String, String> getAll();

    void saveChanges();
}
