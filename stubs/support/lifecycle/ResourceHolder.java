// Stand-in for `support.lifecycle.ResourceHolder` (a helper of the app's MVVM base module, not
// in the tree nor in any artifact): BaseViewModel only constructs one and keeps none, so it
// holds nothing.
package support.lifecycle;

public class ResourceHolder {

    public ResourceHolder() {
    }
}
