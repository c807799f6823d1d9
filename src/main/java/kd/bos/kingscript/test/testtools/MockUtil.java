/*
 * Builds EasyMock test doubles for form views, where every mockFormView overload funnels into the
 * five-argument generic version. That version creates a nice mock view and backs its page cache
 * with a plain HashMap. It wires a data model, a client view proxy and a plugin proxy in as
 * services, and sends notification and showForm calls to the client view proxy as queued actions.
 * Callers add their own expectations through the two Consumer callbacks, which run before the
 * model and the view are switched to replay, so expectations cannot be added to the returned view.
 * containsSQLBuilder registers an argument matcher for SqlBuilder parameters.
 */
package kd.bos.kingscript.test.testtools;

import static org.easymock.EasyMock.anyObject;
import static org.easymock.EasyMock.anyString;
import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.expectLastCall;
import static org.easymock.EasyMock.getCurrentArgument;
import static org.easymock.EasyMock.getCurrentArguments;
import static org.easymock.EasyMock.mock;
import static org.easymock.EasyMock.niceMock;
import static org.easymock.EasyMock.replay;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.list.IListView;
import kd.bos.report.IReportView;
import kd.bos.report.plugin.ReportViewPluginProxy;
import kd.sdk.annotation.SdkPublic;

import org.easymock.EasyMock;
import org.easymock.IArgumentMatcher;
import org.jetbrains.annotations.NotNull;

/**
 * <code>MockUtil</code> mock工具类.
 * 提供了多种生成mock表单对象的方法, 可以依据实际情况选择合适的方法生成mock对象.
 *
 */
@SdkPublic
public final class MockUtil {
    /**
     * 生成一个动态mock的 {@link IFormView}
     * <p>
     * 动态mock的对象为: {@link IFormView}, {@link IPageCache}, {@link IDataModel}.
     * 其中{@link IClientViewProxy}的实现为kd.bos.mvc.form.ClientViewProxy, 无法加载时为mock对象
     *
     * @return 动态mock的 {@link IFormView}
     */
    public static IFormView mockFormView() {
        // A null parameter is later replaced by a fresh FormShowParameter in the generic overload.
        return mockFormView(null);
    }

    /**
     * 生成一个动态mock的 {@link IFormView}
     * <p>
     * 动态mock的对象为: {@link IFormView}, {@link IPageCache}, {@link IDataModel}.
     * 其中{@link IClientViewProxy}的实现为kd.bos.mvc.form.ClientViewProxy, 无法加载时为mock对象
     *
     * @param formShowParameter 传给{@link IFormView}的{@link FormShowParameter}
     * @return 动态mock的 {@link IFormView}
     */
    public static IFormView mockFormView(FormShowParameter formShowParameter) {
        return mockFormView(formShowParameter, null);
    }

    /**
     * 生成一个动态mock的 {@link IFormView}
     * <p>
     * 动态mock的对象为: {@link IFormView}, {@link IPageCache}, {@link IDataModel}.
     * 其中{@link IClientViewProxy}的实现为kd.bos.mvc.form.ClientViewProxy, 无法加载时为mock对象
     *
     * @param formShowParameter 传给{@link IFormView}的{@link FormShowParameter}
     * @param expectModel       设定期望的{@link IDataModel}
     * @return 动态mock的 {@link IFormView}
     */
    public static IFormView mockFormView(FormShowParameter formShowParameter, Consumer<IDataModel> expectModel) {
        // Passing no view callback leads on to the overloads that use IFormView and IDataModel as
        // the mocked classes.
        return mockFormView(formShowParameter, expectModel, null);
    }

    /**
     * 生成一个动态mock的 {@link IFormView}
     * <p>
     * 动态mock的对象为: {@link IFormView}, {@link IPageCache}, {@link IDataModel}.
     * 其中{@link IClientViewProxy}的实现为kd.bos.mvc.form.ClientViewProxy, 无法加载时为mock对象
     *
     * @param formViewClass     期望mock的 {@link IFormView} 具体对象
     * @param dataModelClass    期望mock的 {@link IDataModel} 具体对象
     * @param formShowParameter 传给{@link IFormView}的{@link FormShowParameter}
     * @param expectModel       设定期望的{@link IDataModel}
     * @param expectFormView    设定期望的{@link IFormView}
     * @return 动态mock的 {@link IFormView}
     */
    public static <T extends IFormView, R extends IDataModel> T mockFormView(Class<T> formViewClass,
                                                                            Class<R> dataModelClass,
                                                                            FormShowParameter formShowParameter,
                                                                            Consumer<R> expectModel,
                                                                            Consumer<T> expectFormView) {
        // A nice mock answers any call without an expectation with a default value (null, 0 or
        // false) instead of failing.
        T formView = niceMock(formViewClass);
        if (formShowParameter == null) {
            formShowParameter = new FormShowParameter();
        }
        // andStubReturn lets the call repeat any number of times and returns the same instance
        // each time.
        expect(formView.getFormShowParameter()).andStubReturn(formShowParameter);

        // A default, not nice, mock, so calling any page cache method that is not stubbed below
        // fails the test with an assertion error.
        IPageCache pageCache = mock(IPageCache.class);
        // Created once per mocked view, so repeated getPageId calls always return the same id.
        String pageId = Uuid16.create().toString();
        expect(pageCache.getPageId()).andStubAnswer(() -> pageId);
        // One map serves get, put, getBigObject, putBigObject, remove and getAll, so the ordinary
        // and big-object stores are the same: put("a","1") followed by getBigObject("a") returns
        // "1".
        Map<String, String> mapCache = new HashMap<>();
        expect(pageCache.get(anyString())).andStubAnswer(() -> mapCache.get(getCurrentArguments()[0]));
        // Void methods are stubbed by calling them in record state and then attaching an answer
        // through expectLastCall.
        pageCache.put(anyString(), anyString());
        expectLastCall().andStubAnswer(() -> {
            mapCache.put(getCurrentArgument(0), getCurrentArgument(1));
            return null;
        });
        expect(pageCache.getBigObject(anyString())).andStubAnswer(() -> mapCache.get(getCurrentArguments()[0]));
        pageCache.putBigObject(anyString(), anyString());
        expectLastCall().andStubAnswer(() -> {
            mapCache.put(getCurrentArgument(0), getCurrentArgument(1));
            return null;
        });
        // The single-argument put copies every entry of the given map into the shared map.
        pageCache.put(anyObject());
        expectLastCall().andStubAnswer(() -> {
            mapCache.putAll((Map<String, String>) getCurrentArguments()[0]);
            return null;
        });
        pageCache.remove(anyString());
        expectLastCall().andStubAnswer(() -> {
            mapCache.remove(getCurrentArguments()[0]);
            return null;
        });
        // Returns the live map rather than a copy, so later puts show up in a map obtained
        // earlier.
        expect(pageCache.getAll()).andStubReturn(mapCache);
        pageCache.saveChanges();
        // saveChanges leaves the stored entries untouched.
        expectLastCall().andStubAnswer(() -> mapCache);

        // Replayed before the client view proxy is built from it, so calls made through it answer
        // from the map instead of being recorded as expectations.
        replay(pageCache);
        expect(formView.getPageCache()).andStubReturn(pageCache);
        expect(formView.getService(IPageCache.class)).andStubReturn(pageCache);

        // The model stays in record state until the expectModel callback has run.
        R model = niceMock(dataModelClass);
        expect(formView.getService(IDataModel.class)).andStubReturn(model);
        expect(formView.getModel()).andStubReturn(model);

        // The same page cache instance is handed to the client proxy, so both see one map.
        IClientViewProxy clientViewProxy = createClientViewProxy(pageCache);
        expect(formView.getService(IClientViewProxy.class)).andStubReturn(clientViewProxy);

        // The proxy type depends on the exact class passed in; see createFormViewPluginProxy.
        expect(formView.getService(FormViewPluginProxy.class)).andStubReturn(createFormViewPluginProxy(formViewClass));

        // 成功通知
        formView.showSuccessNotification(anyString());
        // Queues a ShowNotificationMsg action with the message as content, type 0 and a duration
        // of 2000.
        expectLastCall().andStubAnswer(() -> {
            Map<String, Object> param = new HashMap<>();
            param.put("content", getCurrentArguments()[0]);
            param.put("type", 0);
            param.put("duration", 2000);
            clientViewProxy.addAction("ShowNotificationMsg", param);
            return null;
        });
        // 提示通知
        formView.showTipNotification(anyString());
        // Message text in the form {"msgcode":"x","msg":"hello"} is parsed and only "hello" is
        // shown. A null message becomes "". The payload has type 2 and duration 3500 and is passed
        // to addNotificationMsg rather than addAction.
        expectLastCall().andStubAnswer(() -> {
            Map<String, Object> param = new HashMap<>();
            String msg = (String) getCurrentArguments()[0];
            if (msg != null && msg.contains("\"msgcode\":") && msg.contains("\"msg\":")) {
                Map<String, String> postMap = SerializationUtils.fromJsonString(msg, Map.class);
                msg = postMap.get("msg");
            }
            param.put("content", msg == null ? "" : msg);
            param.put("type", 2);
            param.put("duration", 3500);
            clientViewProxy.addNotificationMsg(param);
            return null;
        });
        // 错误通知
        formView.showErrorNotification(anyString());
        // Queues a showErrMsg action carrying a null title, the message as errorInfo, and the
        // value of MessageBoxOptions.OK.
        expectLastCall().andStubAnswer(() -> {
            Map<String, Object> jo = new HashMap<>();
            jo.put("errorTitle", null);
            jo.put("errorInfo", getCurrentArguments()[0]);
            jo.put("option", MessageBoxOptions.OK.getValue());
            clientViewProxy.addAction("showErrMsg", jo);
            return null;
        });

        formView.showForm(anyObject());
        // No form is opened; the parameter is only queued as a showForm action on the client
        // proxy.
        expectLastCall().andStubAnswer(() -> {
            clientViewProxy.addAction("showForm", getCurrentArguments()[0]);
            return null;
        });

        // Expectations from the callback must be recorded before replay(model); after it, the
        // model answers calls instead of recording them.
        if (expectModel != null) {
            expectModel.accept(model);
        }
        replay(model);
        // The view is replayed right after this callback, so this is the last point at which
        // expectations can be recorded on it.
        if (expectFormView != null) {
            expectFormView.accept(formView);
        }
        replay(formView);
        return formView;
    }

    @NotNull
    private static FormViewPluginProxy createFormViewPluginProxy(Class<?> formViewClass) {
        if (formViewClass.equals(IListView.class)) {
            try {
                // Loaded by name, falling back to a nice mock when the class or its no-argument
                // constructor is missing or construction throws.
                Class<?> clz = Class.forName("kd.bos.list.plugin.ListViewPluginProxy");
                return (FormViewPluginProxy) clz.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException
                    | InvocationTargetException e) {
                return niceMock(FormViewPluginProxy.class);
            }
        } else if (formViewClass.equals(IReportView.class)) {
            return new ReportViewPluginProxy();
        } else {
            return new FormViewPluginProxy();
        }
    }

    /**
     * 生成一个动态mock的 {@link IFormView}
     * <p>
     * 动态mock的对象为: {@link IFormView}, {@link IPageCache}, {@link IDataModel}.
     * 其中{@link IClientViewProxy}的实现为kd.bos.mvc.form.ClientViewProxy, 无法加载时为mock对象
     *
     * @param formViewClass     期望mock的 {@link IFormView} 具体对象
     * @param formShowParameter 传给{@link IFormView}的{@link FormShowParameter}
     * @param expectModel       设定期望的{@link IDataModel}
     * @param expectFormView    设定期望的{@link IFormView}
     * @return 动态mock的 {@link IFormView}
     */
    public static <T extends IFormView> T mockFormView(
            Class<T> formViewClass,
            FormShowParameter formShowParameter,
            Consumer<IDataModel> expectModel,
            Consumer<T> expectFormView) {
        // Passing IDataModel.class as the model class lets a Consumer<IDataModel> stand in for
        // Consumer<R>.
        return mockFormView(formViewClass, IDataModel.class, formShowParameter, expectModel, expectFormView);

    }

    /**
     * Tries to build a ClientViewProxy through its IPageCache constructor so that it shares the
     * mocked cache; on any reflection or construction failure it returns a nice mock instead.
     */
    private static IClientViewProxy createClientViewProxy(IPageCache pageCache) {
        try {
            Class<?> clz = Class.forName("kd.bos.mvc.form.ClientViewProxy");
            return (IClientViewProxy) clz.getDeclaredConstructor(IPageCache.class).newInstance(pageCache);
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException
                | InvocationTargetException e) {
            return niceMock(IClientViewProxy.class);
        }
    }

    /**
     * 生成一个动态mock的 {@link IFormView}
     * <p>
     * 动态mock的对象为: {@link IFormView}, {@link IPageCache}, {@link IDataModel}.
     * 其中{@link IClientViewProxy}的实现为kd.bos.mvc.form.ClientViewProxy, 无法加载时为mock对象
     *
     * @param formShowParameter 传给{@link IFormView}的{@link FormShowParameter}
     * @param expectModel       设定期望的{@link IDataModel}
     * @param expectFormView    设定期望的{@link IFormView}
     * @return 动态mock的 {@link IFormView}
     */
    public static IFormView mockFormView(FormShowParameter formShowParameter,
                                         Consumer<IDataModel> expectModel,
                                         Consumer<IFormView> expectFormView) {
        // With IFormView.class as the view class, the plugin proxy is always a plain
        // FormViewPluginProxy.
        return mockFormView(IFormView.class, formShowParameter, expectModel, expectFormView);
    }

    /**
     * 期望SQL语句包含特定字符串
     *
     * @param contain 包含的字符串
     * @return 作为参数占位的 {@link SqlBuilder}
     */
    public static SqlBuilder containsSQLBuilder(String contain) {
        // reportMatcher attaches the matcher to the argument position where the returned value is
        // passed, so this must be called inline in the recorded call, such as
        // expect(db.query(containsSQLBuilder("t_user"))). An argument matches when its toString
        // contains the string; a non-SqlBuilder argument makes the cast throw, and a null one
        // makes toString throw.
        EasyMock.reportMatcher(new IArgumentMatcher() {
            @Override
            public boolean matches(Object argument) {
                SqlBuilder arg = (SqlBuilder) argument;
                return arg.toString().contains(contain);
            }

            @Override
            public void appendTo(StringBuffer buffer) {
                buffer.append("<containsSQLBuilder>");
            }
        });
        // The returned builder only fills the argument slot in the recorded call; its content
        // plays no part in matching.
        return new SqlBuilder().append(contain);
    }
}
