/*
 * A user's test plug-in built on AbstractKSUnitTestPlugIn and MockUtil. Its main method does the
 * part of the platform's test runner: register, beforeClass, each test method, afterClass.
 */
package kd.bos.kingscript.test.example;

import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.mock;
import static org.easymock.EasyMock.replay;

import kd.bos.db.SqlBuilder;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.kingscript.test.plugin.AbstractKSUnitTestPlugIn;
import kd.bos.kingscript.test.testtools.MockUtil;
import kd.bos.mvc.form.ClientViewProxy;
import kd.bos.report.IReportView;

/**
 * Names are looked up by reflection in main, so each registered name must match a public
 * no-argument method of this class exactly.
 */
public class ExampleTestPlugIn extends AbstractKSUnitTestPlugIn {

    /** The example's own DAO, which takes its query as an SqlBuilder. */
    public interface OrderDao {
        int countOrders(SqlBuilder sql);
    }

    @Override
    public void registerTestMethods() {
        addTestMethod("testPageCacheAndModel");
        addTestMethod("testNotifications");
        addTestMethod("testReportProxy");
        addTestMethod("testSqlMatcher");
        addTestMethod("testPageCacheAndModel");
    }

    public void testPageCacheAndModel() {
        FormShowParameter parameter = new FormShowParameter();
        // The first callback records expectations on the data model mock and the second on the
        // view mock. The returned view answers them afterwards, and andStubReturn lets each be
        // called any number of times.
        IFormView view = MockUtil.mockFormView(parameter,
                model -> expect(model.getValue("billno")).andStubReturn("SO-0001"),
                v -> expect(v.getService(String.class)).andStubReturn("custom service"));
        // The page cache is a map-backed store rather than a mock, so this put makes the get below
        // print "saved".
        view.getPageCache().put("status", "saved");
        System.out.println("page cache status = " + view.getPageCache().get("status"));
        System.out.println("model billno = " + view.getModel().getValue("billno"));
        System.out.println("view service = " + view.getService(String.class));
        // This prints true because the view hands back the very parameter passed to mockFormView.
        System.out.println("same show parameter = " + (view.getFormShowParameter() == parameter));
    }

    public void testNotifications() {
        IFormView view = MockUtil.mockFormView();
        view.showSuccessNotification("Order saved");
        // Only the msg field of this JSON string becomes the notification content.
        view.showTipNotification("{\"msgcode\":\"tip01\",\"msg\":\"Check the amount\"}");
        view.showErrorNotification("Order not found");
        view.showForm(new FormShowParameter());
        // The cast holds because the IClientViewProxy service is a ClientViewProxy that records
        // what it receives. The print shows, in call order, the success notification, the tip
        // message, a showErrMsg action and a showForm action.
        ClientViewProxy proxy = (ClientViewProxy) view.getService(IClientViewProxy.class);
        proxy.getSent().forEach(sent -> System.out.println("client view proxy got " + sent));
    }

    public void testReportProxy() {
        // The class argument picks the interface that is mocked. For IReportView, the
        // FormViewPluginProxy service is a ReportViewPluginProxy, and that class name is what gets
        // printed.
        IReportView view = MockUtil.mockFormView(IReportView.class, null, null, null);
        System.out.println("report plug-in proxy = " + view.getService(FormViewPluginProxy.class).getClass().getName());
    }

    public void testSqlMatcher() {
        OrderDao dao = mock(OrderDao.class);
        // The matcher accepts any SqlBuilder whose SQL text contains "t_order". A call with other
        // SQL is unexpected, and the mock throws AssertionError.
        expect(dao.countOrders(MockUtil.containsSQLBuilder("t_order"))).andStubReturn(3);
        // Until replay, calls only record expectations. After it, the mock answers them, so the
        // call below prints 3.
        replay(dao);
        System.out.println("orders counted = " + dao.countOrders(new SqlBuilder().append("select count(*) from t_order")));
    }

    @Override
    public void beforeClass() {
        System.out.println("beforeClass: " + getTestMethods().size() + " test methods");
    }

    @Override
    public void afterClass() {
        System.out.println("afterClass");
    }

    public static void main(String[] args) throws Exception {
        ExampleTestPlugIn plugIn = new ExampleTestPlugIn();
        // Registration has to come first, because beforeClass and the loop both read
        // getTestMethods.
        plugIn.registerTestMethods();
        plugIn.beforeClass();
        for (String name : plugIn.getTestMethods()) {
            System.out.println("-- " + name);
            // getMethod finds only public methods, so an unmatched name throws
            // NoSuchMethodException. An exception inside a test arrives wrapped in
            // InvocationTargetException, and either one ends main before afterClass runs.
            ExampleTestPlugIn.class.getMethod(name).invoke(plugIn);
        }
        plugIn.afterClass();
    }
}
