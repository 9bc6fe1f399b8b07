/*
 * Offers a static barcode-results hook whose empty body ignores both arguments.
 */
package unnamed;

import com.journeyapps.barcodescanner.BarcodeCallback;

import java.util.List;

public abstract class BarcodeCallbackHelper {

  public static void onPossibleResults(BarcodeCallback callback, List possibleResults) {
  }
}
