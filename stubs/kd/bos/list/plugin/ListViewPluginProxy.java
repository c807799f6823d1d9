// Stand-in for the platform's proxy that calls the plug-ins of a list view.
package kd.bos.list.plugin;

import kd.bos.form.plugin.FormViewPluginProxy;

public class ListViewPluginProxy extends FormViewPluginProxy {
}
