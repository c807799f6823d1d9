// Stand-in for the platform's report view interface.
package kd.bos.report;

import kd.bos.form.IFormView;

public interface IReportView extends IFormView {
}
