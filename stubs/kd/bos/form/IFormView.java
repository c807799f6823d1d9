// Stand-in for the platform's form view interface: only the members that MockUtil mocks.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;

public interface IFormView {
    FormShowParameter getFormShowParameter();

    IPageCache getPageCache();

    <T> T getService(Class<T> serviceClass);

    IDataModel getModel();

    void showSuccessNotification(String msg);

    void showTipNotification(String msg);

    void showErrorNotification(String msg);

    void showForm(FormShowParameter parameter);
}
