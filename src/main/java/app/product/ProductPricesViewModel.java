/*
 * Keeps a product price list in LiveData. loadProducts fills it from a local SQLite store, and
 * fetchPrices refreshes the prices from the server. On success, savePrices writes each returned
 * price in one transaction and then reloads the list by name. Failures in the request or the
 * import set errorMessage and hasError. Callers set hasCart to choose whether progress shows on
 * loadingSecondary or loadingState, and set group so an empty query falls back to the selected
 * group. combinedState merges the list and the error flag into one boolean for the view.
 */
package app.product;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;

import app.database.ProductDao;
import app.order.JsonVolleyRequest;
import app.order.ResponseParser;
import app.payment.ApiSession;
import app.payment.OrderPayload;
import app.payment.PosSettings;
import app.payment.PriceItem;
import app.payment.TreeItem;
import app.resource.ids.AppStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductPricesViewModel extends androidx.lifecycle.AndroidViewModel {
    // Estado
    private final MutableLiveData<List<PriceItem>> productList = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    private final MutableLiveData loadingSecondary = new MutableLiveData<>(false);
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>("");
    /**
     * Set to false only when the server answers with a count of 2 instead of prices; nothing in
     * this class sets it back to true.
     */
    public final MutableLiveData<Boolean> emptyState = new MutableLiveData<>(true);
    private final MutableLiveData hasError = new MutableLiveData<>(false);

    // Estado combinado
    private final androidx.lifecycle.MediatorLiveData combinedState = new androidx.lifecycle.MediatorLiveData<>();

    // Dependências internas
    private final ApiSession session;
    private final ProductDao database;

    public ProductPricesViewModel(Application application) {
        super(application);
        session = new ApiSession(application.getApplicationContext());
        database = new ProductDao(getApplication().getApplicationContext());

        // Configura observadores
        combinedState.addSource(productList, value -> updateEmptyState((List) value));
        // Each source overwrites combinedState. A list change yields true while loading or when
        // the list has items, and an error change yields true only when there is no error. The
        // mediator listens to its sources only while it has an active observer.
        combinedState.addSource(hasError, value -> updateProgress((Boolean) value));
    }

    // Configuração
    public boolean hasCart = false;
    /**
     * When set and loadProducts gets an empty query, the group decides the query and, together
     * with the saved filter type, the mode.
     */
    public TreeItem group;

    // Getters para LiveData
    public LiveData getHasError() { return hasError; }
    public LiveData getCombinedState() { return combinedState; }
    public LiveData<Boolean> getLoadingState() { return loadingState; }
    public LiveData getLoadingSecondary() { return loadingSecondary; }
    public LiveData<String> getErrorMessage() { return errorMessage; }
    public LiveData<List<PriceItem>> getProductList() { return productList; }

    // Lógica de atualização de estado
    private void updateEmptyState(List products) {
        boolean isLoading = Boolean.TRUE.equals(loadingState.getValue());
        // Example: an empty list while loadingState is true still gives true, while an empty list
        // after loading has ended gives false.
        combinedState.setValue(isLoading || (products != null && !products.isEmpty()));
    }

    private void updateProgress(Boolean error) {
        combinedState.setValue(!error);
    }

    // Carregamento de produtos
    public void loadProducts(PriceListFragment.ListMode mode, String query) {
        // postValue lets loadProducts run off the main thread; the flag raised here is cleared in
        // finally whatever the outcome.
        if (hasCart) {
            loadingSecondary.postValue(true);
        } else {
            loadingState.postValue(true);
        }

        // With no query but a selected group, the mode comes from the saved filter setting, and
        // the query is the parent id, or the group's own id when it has no parent.
        if (TextUtils.isEmpty(query) && group != null) {
            PosSettings settings = new PosSettings(getApplication().getApplicationContext());
            // Filter type "G" selects BY_GROUP; any other value, including "g", selects
            // BY_CATEGORY, because equals is case-sensitive.
            mode = settings.getProductFilterType().equals("G")
                    ? PriceListFragment.ListMode.BY_GROUP
                    : PriceListFragment.ListMode.BY_CATEGORY;

            // Example: a group with id 7 under parent 3 gives query "3", and a top-level group
            // with id 7 gives "7".
            query = group.getParent() != null
                    ? String.valueOf(group.getParent().getId())
                    : String.valueOf(group.getId());
        }

        // The readable database is closed when the block ends, even if the lookup throws.
        try (SQLiteDatabase db = database.getReadableDatabase()) {
            switch (mode) {
                case BY_ID:
                    // The single lookup result is wrapped so observers receive a list, here of one
                    // element.
                    productList.postValue(Collections.singletonList(
                            ProductDao.findById(db, query, true, true)));
                    break;
                case BY_CATEGORY:
                    productList.postValue(ProductDao.findByCategory(db, query));
                    break;
                case BY_GROUP:
                    productList.postValue(ProductDao.findByGroup(db, query));
                    break;
                default:
                    productList.postValue(ProductDao.searchByName(db, query));
            }
        } catch (Exception e) {
            // Falls back to the exception's toString when it carries no message, so the shown text
            // is not blank.
            String message = (e.getMessage() == null || e.getMessage().isEmpty())
                    ? e.toString() : e.getMessage();
            errorMessage.postValue(getApplication().getString(AppStrings.error_with_message, message));
        } finally {
            loadingSecondary.postValue(false);
            loadingState.postValue(false);
        }
    }

    public void setError(String error) {
        errorMessage.postValue(error);
    }

    // Integração com API
    public void fetchPrices() {
        if (hasCart) {
            // Because setValue is used, fetchPrices must be called on the main thread, unlike
            // loadProducts.
            loadingSecondary.setValue(true);
        } else {
            loadingState.setValue(true);
        }
        // Clearing hasError first pushes true through combinedState before the new request runs.
        hasError.setValue(false);

        JsonVolleyRequest priceRequest = new JsonVolleyRequest(
                JsonVolleyRequest.Method.POST,
                session.getBaseUrl() + "table/getProductsPrices",
                null,
                response -> savePrices((JSONObject) response),
                this::onPriceError
        ) {
            // Parâmetros enviados na requisição
            @Override
            protected Map<String, String> getParams() {
                // Sent as form parameters of the POST: a fixed spot value and the session token.
                Map<String, String> params = new HashMap<>(2);
                params.put("spot", "B");
                params.put("token", session.getToken());
                return params;
            }

            // Cabeçalhos: nenhum
            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<>();
            }
        };

        // Política de repetição: 12 s, 1 nova tentativa
        priceRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(12000, 1, 1.0F));
        // Tag da requisição
        priceRequest.setTag(this);
        // The request is tagged with this view model, so a Volley queue can cancel it by tag.
        // Under the retry policy above, the single retry gets 12 + 12 × 1.0 = 24 s.
        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, priceRequest);
    }

    private void savePrices(JSONObject response) {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            // All price updates are applied together; an exception before setTransactionSuccessful
            // leaves the transaction unmarked, so the updates are not kept, and finally ends it
            // before the database is closed.
            db.beginTransaction();
            final OrderPayload payload = ResponseParser.parseResponse(response);
            if (payload.isPrimary()) {
                JSONArray items = payload.getItems();
                int itemCount = items.length();
                // An empty item array counts as a failure, so no update is committed.
                if (itemCount <= 0) {
                    throw new Exception("Corpo da resposta está vazio");
                }
                for (int i = 0; i < itemCount; i++) {
                    JSONObject item = items.getJSONObject(i);
                    // Each item needs a long productId and a price string. A missing key or an
                    // unparsable price throws and rolls back every update in this batch.
                    ContentValues values = ProductDao.buildPriceValues(
                            item.getLong("productId"),
                            Float.parseFloat(item.getString("price")));
                    ProductDao.updateProduct(db, values);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                // Reloads with an empty name query; if group is set, loadProducts swaps in the
                // group's id and mode instead.
                loadProducts(PriceListFragment.ListMode.BY_NAME, "");
            } else if (payload.getCount() == 2) {
                // Count 2 ends loading without an error and without touching the stored prices.
                emptyState.postValue(false);
                loadingSecondary.postValue(false);
                loadingState.postValue(false);
            } else {
                // Any other refusal is reported with the server's text.
                throw new Exception(response.optString("0", "Erro não especificado pelo servidor"));
            }
        } catch (Exception e) {
            final String message = (e.getMessage() == null || e.getMessage().isEmpty())
                    ? e.toString() : e.getMessage();
            errorMessage.postValue(getApplication().getString(AppStrings.error_with_message, message));
            // Any exception, whether from parsing, the item loop or the refusal branch, ends here
            // with both loading flags cleared.
            hasError.postValue(true);
            loadingSecondary.postValue(false);
            loadingState.postValue(false);
        } finally {
            // The reload after a successful import has closed the database already.
            if (db.isOpen() && db.inTransaction()) db.endTransaction();
            db.close();
        }
    }

    private void onPriceError(VolleyError error) {
        final String errorText = (error.getMessage() == null || error.getMessage().isEmpty())
                ? error.toString() : error.getMessage();
        // Volley network failures and error responses are reported the same way as an import
        // failure.
        errorMessage.postValue(getApplication().getString(AppStrings.error_with_message, errorText));
        hasError.postValue(true);
        loadingSecondary.postValue(false);
        loadingState.postValue(false);
    }

    @Override
    protected void onCleared() {
        combinedState.removeSource(productList);
        combinedState.removeSource(hasError);
        super.onCleared();
    }
}
