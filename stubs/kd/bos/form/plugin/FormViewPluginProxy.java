// Stand-in for the platform's proxy that calls the plug-ins of a form view.
package kd.bos.form.plugin;

public class FormViewPluginProxy {
}
