/*
 * Pins down how the fake views from MockUtil behave, with each test checking one part.
 * mockFormView gives an IFormView, or a sub-interface chosen by class, that reaches its show
 * parameter, page cache, data model, client proxy and plug-in proxy through getters and
 * getService. The page cache is a real map store, while model and view expectations come from
 * callbacks. Notifications and showForm are checked through the list that ClientViewProxy records.
 * containsSQLBuilder is checked as an EasyMock argument matcher on SQL text.
 */
package kd.bos.kingscript.test.testtools;

import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.mock;
import static org.easymock.EasyMock.replay;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.AbstractMap.SimpleEntry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.db.SqlBuilder;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.list.IListView;
import kd.bos.list.plugin.ListViewPluginProxy;
import kd.bos.mvc.form.ClientViewProxy;
import kd.bos.report.IReportView;
import kd.bos.report.plugin.ReportViewPluginProxy;

import org.junit.jupiter.api.Test;

class MockUtilTest {

    interface OrderDao {
        int count(SqlBuilder sql);
    }

    @Test
    void formShowParameterIsFreshOrTheOnePassed() {
        assertNotNull(MockUtil.mockFormView().getFormShowParameter());
        FormShowParameter parameter = new FormShowParameter();
        assertSame(parameter, MockUtil.mockFormView(parameter).getFormShowParameter());
    }

    @Test
    void pageCacheIsOneMapBackedStore() {
        IFormView view = MockUtil.mockFormView();
        IPageCache cache = view.getPageCache();
        assertSame(cache, view.getService(IPageCache.class));
        // The map is taken before any writes and still shows them at the end, so getAll returns
        // the live backing map.
        Map<String, String> all = cache.getAll();
        cache.put("a", "1");
        cache.putBigObject("big", "2");
        cache.put(Map.of("c", "3"));
        // put and putBigObject share one store, so "big" is read with get and "a" with
        // getBigObject.
        assertEquals("2", cache.get("big"));
        assertEquals("1", cache.getBigObject("a"));
        cache.remove("c");
        assertNull(cache.get("c"));
        // saveChanges leaves the contents as they were: "c" was added by the map put and then
        // removed.
        cache.saveChanges();
        assertEquals(Map.of("a", "1", "big", "2"), all);
        // The page id is created once with 16 characters and then returned unchanged on every
        // call.
        assertEquals(16, cache.getPageId().length());
        assertEquals(cache.getPageId(), cache.getPageId());
    }

    @Test
    void modelAnswersExpectationsFromCallback() {
        // A null parameter is accepted here. The first callback receives the model mock, and
        // andReturn allows exactly this one call.
        IFormView view = MockUtil.mockFormView(null, model -> expect(model.getValue("billno")).andReturn("SO-1"));
        assertEquals("SO-1", view.getModel().getValue("billno"));
        assertSame(view.getModel(), view.getService(IDataModel.class));
    }

    @Test
    void notificationsAndShowFormReachClientViewProxy() {
        IFormView view = MockUtil.mockFormView();
        FormShowParameter parameter = new FormShowParameter();
        view.showSuccessNotification("saved");
        view.showTipNotification("{\"msgcode\":\"x\",\"msg\":\"hello\"}");
        // A null msg gives empty content rather than null.
        view.showTipNotification("{\"msgcode\":\"x\",\"msg\":null}");
        view.showErrorNotification("failed");
        view.showForm(parameter);
        // A HashMap is used because Map.of rejects null values, and errorTitle is null.
        Map<String, Object> error = new HashMap<>();
        error.put("errorTitle", null);
        error.put("errorInfo", "failed");
        error.put("option", MessageBoxOptions.OK.getValue());
        // Success goes out as a ShowNotificationMsg action with type 0 and duration 2000. Tips go
        // out as bare message maps with type 2 and duration 3500. The error becomes a showErrMsg
        // action.
        assertEquals(List.of(
                new SimpleEntry<>("ShowNotificationMsg", Map.of("content", "saved", "type", 0, "duration", 2000)),
                Map.of("content", "hello", "type", 2, "duration", 3500),
                Map.of("content", "", "type", 2, "duration", 3500),
                new SimpleEntry<>("showErrMsg", error),
                new SimpleEntry<>("showForm", parameter)),
                ((ClientViewProxy) view.getService(IClientViewProxy.class)).getSent());
    }

    @Test
    void pluginProxyFollowsViewClass() {
        // The exact class is compared, so the base view must yield FormViewPluginProxy itself,
        // while report and list views yield their own subclasses.
        assertEquals(FormViewPluginProxy.class,
                MockUtil.mockFormView().getService(FormViewPluginProxy.class).getClass());
        assertEquals(ReportViewPluginProxy.class, MockUtil.mockFormView(IReportView.class, null, null, null)
                .getService(FormViewPluginProxy.class).getClass());
        assertEquals(ListViewPluginProxy.class, MockUtil.mockFormView(IListView.class, null, null, null)
                .getService(FormViewPluginProxy.class).getClass());
    }

    @Test
    void viewAnswersExpectationsFromCallback() {
        FormShowParameter other = new FormShowParameter();
        // The third argument is the view callback, and its expectation replaces the default show
        // parameter.
        IFormView view = MockUtil.mockFormView(null, null,
                v -> expect(v.getFormShowParameter()).andReturn(other));
        assertSame(other, view.getFormShowParameter());
    }

    @Test
    void containsSqlBuilderMatchesOnSqlText() {
        OrderDao dao = mock(OrderDao.class);
        expect(dao.count(MockUtil.containsSQLBuilder("t_order"))).andStubReturn(7);
        replay(dao);
        assertEquals(7, dao.count(new SqlBuilder().append("select count(*) from t_order")));
        // The SQL lacks "t_order", so the argument does not match and the mock throws
        // AssertionError.
        assertThrows(AssertionError.class, () -> dao.count(new SqlBuilder().append("select * from t_user")));
    }
}
