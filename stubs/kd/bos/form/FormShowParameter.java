// Stand-in for the platform's FormShowParameter, the parameters a form is shown with.
package kd.bos.form;

public class FormShowParameter {
}
