// Stand-in for the platform's list view interface.
package kd.bos.list;

import kd.bos.form.IFormView;

public interface IListView extends IFormView {
}
