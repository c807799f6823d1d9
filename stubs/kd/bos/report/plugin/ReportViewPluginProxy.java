// Stand-in for the platform's proxy that calls the plug-ins of a report view.
package kd.bos.report.plugin;

import kd.bos.form.plugin.FormViewPluginProxy;

public class ReportViewPluginProxy extends FormViewPluginProxy {
}
