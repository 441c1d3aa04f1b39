package playstore.packageupdate.aidl.service.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Play Store's package-update service, bound with action
 * com.google.android.finsky.BIND_PACKAGE_UPDATE_SERVICE: asks Play to update one package. The
 * answer Bundle holds "success".
 */
public interface IPackageUpdateService extends IInterface {

    Bundle updatePackage(String packageName, Bundle extras) throws RemoteException;
}
