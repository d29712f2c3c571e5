/*
 * Downloads the app's configuration and catalog from the server as a fixed chain of steps and
 * reports progress through LiveData. setServiceTypeAndLoad starts the chain. The parameters
 * response is written into AppSettings and PosSettings. For restaurant or lobby service types,
 * products, combos and order-id aliases follow in that order, each request sent only from the
 * previous step's success path. Each save step empties and refills its tables inside one SQLite
 * transaction. Any failure ends the chain in HALT_ERROR with a message. Requests are registered
 * under this view model, so cancelRequests, also run from onCleared, can cancel them together.
 */
package com.telvorio.midas.activities;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.database.ComboComponentProductTable;
import app.database.CombosTable;
import app.database.OrderIdAliasesTable;
import app.database.ProductDao;
import app.order.JsonVolleyRequest;
import app.order.OrderUtils;
import app.order.ResponseParser;
import app.payment.ApiSession;
import app.payment.AppSettings;
import app.payment.LabeledCode;
import app.payment.OrderPayload;
import app.payment.PosSettings;
import app.payment.PriceItem;
import app.payment.Range;
import app.product.LoginViewModel;
import app.resource.ids.AppStrings;
import app.resource.ids.DimenIds;
import app.text.TextFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductLoadViewModel extends AndroidViewModel {

    /**
     * Pairs an icon resource id with a label resource id for one load step; instances come from
     * styleOf.
     */
    public static class StateStyle {

        private final int iconRes;
        private final int labelRes;

        public StateStyle(int iconRes, int labelRes) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getLabelRes() {
            return labelRes;
        }

    }

    /**
     * Steps in the order the chain enters them; HALT_SUCCESS and HALT_ERROR are the only end
     * states. A non-restaurant, non-lobby service type goes straight from PARAMETERS to
     * HALT_SUCCESS.
     */
    public enum LoadState {
        NOT_STARTED,
        PARAMETERS,
        PRODUCTS,
        COMBOS,
        ORDER_ID_ALIASES,
        HALT_SUCCESS,
        HALT_ERROR
    }

    public boolean ready = true;

    private final ApiSession session;
    /**
     * Every write uses setValue, which LiveData only allows on the main thread, so the request
     * callbacks that drive the chain must be delivered there.
     */
    private final MutableLiveData<LoadState> stateData = new MutableLiveData<>(LoadState.NOT_STARTED);
    /**
     * Written only on HALT_ERROR paths and never reset when a new load starts, so an earlier error
     * text stays until the next failure replaces it. It can become null when an exception or
     * VolleyError has no message.
     */
    private final MutableLiveData<String> messageData = new MutableLiveData<>("");
    /**
     * Read only when the parameters response arrives, to decide whether the catalog steps run.
     */
    private LoginViewModel.Screen serviceType = LoginViewModel.Screen.RESTAURANT;

    public ProductLoadViewModel(@NonNull Application application) {
        super(application);
        // Supplies the base URL and token that each request reads when it is built and when its
        // params are collected.
        session = new ApiSession(application.getApplicationContext());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels every request registered under this view model, so a response that is still
        // pending does not write settings or tables once the owner is gone.
        cancelRequests();
    }

    /**
     * A messageCode of 0 is the only success case. Required keys are read with getInt or getString
     * and throw JSONException when missing. Optional keys use opt* with defaults. Any exception
     * lands in the catch below.
     */
    private void handleParams(JSONObject response) {

        try {
            int messageCode = response.getInt("messageCode");

            if (messageCode == 0) {
                JSONObject content = response.getJSONObject("content");

                AppSettings appSettings = new AppSettings(getApplication().getApplicationContext());
                // Each settings object is cleared, refilled, then committed with apply().
                // AppSettings is committed before PosSettings is parsed, so a failure in the
                // PosSettings block still leaves the new AppSettings in place.
                appSettings.clear();

                appSettings.setRequestMode(0);

                String requestEmployee = content.getString("res_comanda_solicitar_funcionario");
                // When the request flag is "N" in any case, the server's default employee id is
                // stored. Any other value stores 0 and never reads the default key, so that key
                // may be absent. Example: "n" reads res_comanda_funcionario_padrao, while "S"
                // gives 0.
                int defaultEmployee = requestEmployee.equalsIgnoreCase("N") ? content.getInt("res_comanda_funcionario_padrao") : 0;

                appSettings.setEmployeeId(defaultEmployee);
                appSettings.setEmployeeName(null);
                appSettings.setRequestEmployee(requestEmployee);

                appSettings.setIntervalStart(content.optInt("intervalo_comanda_inicial", 0));
                appSettings.setIntervalEnd(content.optInt("intervalo_comanda_final", 0));

                appSettings.setOpeningProduct1(content.optLong("abertura_comanda_produto1", 0));
                appSettings.setOpeningProduct2(content.optLong("abertura_comanda_produto2", 0));
                appSettings.setOpeningProduct3(content.optLong("abertura_comanda_produto3", 0));
                // A missing key yields "0". A non-numeric string makes BigDecimal throw
                // NumberFormatException, which ends the load in HALT_ERROR.
                appSettings.setOpeningConsumption(new BigDecimal(content.optString("abertura_comanda_consumacao", "0")));

                appSettings.apply();

                PosSettings posSettings = new PosSettings(getApplication().getApplicationContext() );

                posSettings.clear();
                posSettings.setProductDecimalQuant(content.getInt("ven_decimais_quantidade"));
                posSettings.setDefaultProductQuant(content.getInt("res_itens_quant"));
                posSettings.setMotiveCtrl(content.getString("ven_controle_motivos").equalsIgnoreCase("S"));
                posSettings.setProductFilterType(content.getString("ven_filtro_produtos"));
                posSettings.setProductFilterLevel(content.optString("ven_filtro_niveis", "N").equalsIgnoreCase("S"));
                posSettings.setFlavorCalcType(content.getString("ven_calculo_sabores"));
                posSettings.setAskClientQuant(content.getString("res_comanda_exigir_qtd_pessoas").equalsIgnoreCase("S"));
                posSettings.setAskProductComplement(content.getString("res_itens_solicitar_complemento").equalsIgnoreCase("S"));
                posSettings.setAskProductQuant(content.getString("res_itens_quant_solicitar"));
                posSettings.setAllowProductEdit(content.getString("res_itens_permitir_alteracao").equalsIgnoreCase("S"));
                // These three values arrive as strings. Float.parseFloat throws on non-numeric
                // text, which the catch turns into HALT_ERROR.
                posSettings.setInteriorTipPercent(Float.parseFloat(content.getString("res_interno_servico")));
                posSettings.setBalconyTipPercent(Float.parseFloat(content.getString("res_balcao_servico")));
                posSettings.setExternalTipPercent(Float.parseFloat(content.getString("res_externo_servico")));
                // Keeps only digits, e.g. "12.345/6-7" becomes "1234567". A missing key stores an
                // empty string.
                posSettings.setCnpj(content.optString("cnpj", "").replaceAll("\\D+", ""));
                posSettings.setComboEnabled(content.optString("utiliza_combo", "N").equalsIgnoreCase("S"));
                // Unlike the other flags here, this one is compared with "true" and not "S".
                posSettings.setShouldUseComboComponentSuggestedQuantity(content.optString("combo_componente_sugestao_cadastro", "false").equalsIgnoreCase("true"));
                posSettings.apply();

                // Only these two service types continue to the catalog download. Every other type
                // finishes here with success.
                if (serviceType == LoginViewModel.Screen.RESTAURANT || serviceType == LoginViewModel.Screen.LOBBY) {
                    requestProducts();
                }
                else  {
                    stateData.setValue(LoadState.HALT_SUCCESS);
                }
            }
            else {
                // The error text is read from the response key "0", with a fixed default when it
                // is absent.
                stateData.setValue(LoadState.HALT_ERROR);
                messageData.setValue(response.optString("0", "Erro não especificado"));
            }

        }
        catch (Exception ex) {
            // Catches JSONException and NumberFormatException alike, so a malformed value stops
            // the chain instead of crashing.
            stateData.setValue(LoadState.HALT_ERROR);
            messageData.setValue(ex.getMessage());
        }

    }

    private void onParamsError(@NonNull VolleyError ex) {
        stateData.setValue(LoadState.HALT_ERROR);
        messageData.setValue(ex.getMessage());
    }

    /**
     * State moves to PARAMETERS before the request is queued, so observers see the step while it
     * is still waiting on the network.
     */
    private void requestParams() {

        stateData.setValue(LoadState.PARAMETERS);

        JsonVolleyRequest request = new JsonVolleyRequest(
                Request.Method.POST,
                session.getBaseUrl() + "parameters/requestParams",
                null,
                response -> {
                    this.handleParams((JSONObject) response);
                },
                ex -> {
                    this.onParamsError(ex);
                }) {

            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<>();
            }

            @NonNull
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("token", session.getToken());

                return params;
            }
        };

        // Allows a 12-second timeout and 0 retries, so each step makes exactly one attempt. A
        // timeout reaches the error listener and ends in HALT_ERROR.
        request.setRetryPolicy(new DefaultRetryPolicy(
                12000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, request);
    }

    /**
     * Depends on the product filter type that handleParams stored. Old products are deleted inside
     * the transaction, so if anything below throws, the rollback restores them.
     */
    private void saveProducts(JSONObject response) {

        PosSettings posSettings = new PosSettings(getApplication().getApplicationContext() );
        SQLiteDatabase db = (new ProductDao(getApplication().getApplicationContext())).getWritableDatabase();

        db.beginTransaction();

        try {
            ProductDao.deleteAll(db);

            OrderPayload payload = ResponseParser.parseResponse(response);

            // A count of zero is the only case treated as success; any other count aborts with the
            // response's "0" message.
            if (payload.getCount() == 0) {

                JSONArray items = payload.getItems();
                JSONObject product;
                PriceItem priceItem;
                String group;
                String category;
                String filterType = posSettings.getProductFilterType();
                // Filter type "C" (any case) makes the fallback key categoryId; any other value
                // uses groupId.
                String groupFilter = filterType.equalsIgnoreCase("C") ? "categoryId" : "groupId";
                boolean newCombo = false;

                for (int i = 0; i < items.length(); i++) {

                    product = items.getJSONObject(i);
                    group = null;
                    category = null;

                    // When both ids are present, both are stored. Otherwise only the filter key is
                    // read into group and category stays null. A product lacking the filter key
                    // makes getString throw and rolls back the whole list.
                    if (product.has("groupId") && product.has("categoryId")) {
                        group = product.getString("groupId");
                        category = product.getString("categoryId");
                    } else {
                        group = product.getString(groupFilter);
                    }

                    // Latches true once any product carries "tipocombo" and then stays true for
                    // the rest of the loop.
                    if (!newCombo)
                        newCombo = product.has("tipocombo");

                    // Quantity is parsed from a string and passed through ensurePositive. A
                    // missing price becomes 0. A missing tipocombo falls back to the
                    // automatic-proportion type's text. flavorLimit is required.
                    priceItem = new PriceItem(
                            product.getLong("productId"),
                            TextFormatter.format(product.getString("name")),
                            OrderUtils.ensurePositive(Float.parseFloat(product.getString("quant"))),
                            product.getString("quantType"),
                            new BigDecimal(product.optString("price", "0")),
                            product.getInt("priceType"),
                            PriceItem.ProportionType.fromString(product.optString("tipocombo", PriceItem.ProportionType.PROPORCAO_AUTOMATICA.getText())),
                            product.getInt("flavorLimit")
                    );

                    // Availability comes from "disp_resturante" as spelled there and defaults to
                    // true when absent.
                    ProductDao.insertProduct(db, ProductDao.toContentValues(priceItem, group, category, product.optBoolean("disp_resturante", true)));
                }

                // Marking success here lets the endTransaction in finally commit. requestCombos
                // only queues the next request, so this commit happens before the combos response
                // can arrive.
                db.setTransactionSuccessful();
                // Only newCombo is added: the parameters stored by handleParams stay, as the
                // restaurant screens read them (combos, flavors, quantities, people count).
                posSettings.setNewCombo(newCombo);
                posSettings.apply();

                requestCombos();
            }
            else {
                stateData.setValue(LoadState.HALT_ERROR);
                messageData.setValue(response.optString("0", "Erro não especificado"));
            }

        } catch (Exception ex) {
            stateData.setValue(LoadState.HALT_ERROR);
            messageData.setValue(ex.getMessage());
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back, undoing the deleteAll
            // and the inserts. The database is closed on every path.
            db.endTransaction();
            db.close();
        }
    }

    private void onProductsError(@NonNull VolleyError ex) {
        stateData.setValue(LoadState.HALT_ERROR);
        messageData.setValue(ex.getMessage());
    }

    private void requestProducts() {

        stateData.setValue(LoadState.PRODUCTS);

        JsonVolleyRequest request = new JsonVolleyRequest(
                Request.Method.POST,
                session.getBaseUrl() + "table/getProductList",
                null,
                response -> {
                    this.saveProducts((JSONObject) response);
                },
                ex -> {
                    this.onProductsError(ex);
                }) {

            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<>();
            }

            @NonNull
            @Override
            protected Map<String, String> getParams() {

                // Settings are read when params are collected, so the request carries the filter
                // type that handleParams just applied.
                PosSettings posSettings = new PosSettings(getApplication().getApplicationContext() );

                Map<String, String> params = new HashMap<>();

                params.put("productFilterType", posSettings.getProductFilterType());
                params.put("token", session.getToken());

                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                12000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, request);
    }

    /**
     * Splits a comma-separated id list. Null or blank input gives an empty list. Tokens are not
     * trimmed, so "10,20" gives [10, 20] while "10, 20" fails on " 20". split drops trailing empty
     * strings, so "10,20," also gives [10, 20], but "10,,20" fails on the empty token. A failed
     * parse is rethrown as JSONException, so saveCombos rolls back like any other parse error.
     */
    private static ArrayList<Long> parseComponentIds(String codite) throws JSONException {

        ArrayList<Long> ids = new ArrayList<>();
        String[] tokens = (codite != null && !codite.trim().isEmpty())
                ? codite.split(",")
                : new String[0];

        for (String token : tokens ) {
            try {
                ids.add(Long.parseLong(token));
            }
            catch (NumberFormatException e) {
                throw new JSONException(String.format("código %s produto do componente é inválido [codite]", token));
            }
        }

        return ids;
    }

    /**
     * Returns null for NOT_STARTED, HALT_SUCCESS and HALT_ERROR, so callers must handle a missing
     * style. ORDER_ID_ALIASES reuses the parameters icon with its own label.
     */
    public static StateStyle styleOf(LoadState state) {

        switch (state) {
            case PARAMETERS: return new StateStyle(DimenIds.parameters, AppStrings.parametersLabel);
            case PRODUCTS: return new StateStyle(DimenIds.products, AppStrings.productsLabel);
            case COMBOS: return new StateStyle(DimenIds.combos, AppStrings.combosLabel);
            case ORDER_ID_ALIASES: return new StateStyle(DimenIds.parameters, AppStrings.orderIdAliasesLabel);
            default: return null;
        }
    }

    /**
     * Clears both combo tables in one transaction and then accepts two row shapes. A row without
     * jsonComponents becomes a single Range with zero price. A row with jsonComponents yields one
     * combo row per component, plus one link row per product id listed in that component's codite.
     */
    private void saveCombos(JSONObject response) {

        SQLiteDatabase db = (new ProductDao(getApplication().getApplicationContext())).getWritableDatabase();

        db.beginTransaction();

        try {
            CombosTable.deleteAll(db);
            ComboComponentProductTable.deleteAll(db);

            OrderPayload payload = ResponseParser.parseResponse(response);

            if (payload.getCount() == 0) {

                JSONArray items = payload.getItems();
                JSONObject item;
                long comboId;
                Range range;
                String jsonComponents;
                JSONArray jsonArray;
                JSONObject component;
                String componentProducts;
                ArrayList<Long> componentIds;

                for (int i = 0; i < items.length(); i++) {
                    item = items.getJSONObject(i);

                    comboId = item.getLong("comboId");

                    if (!item.has("jsonComponents")) {

                        // componentQuantity arrives as a string, is parsed to float, and is forced
                        // positive.
                        range = new Range(
                                comboId,
                                item.getLong("componentId"),
                                OrderUtils.ensurePositive(Float.parseFloat(item.getString("componentQuantity"))),
                                BigDecimal.ZERO
                        );

                        CombosTable.insertRow(db, CombosTable.createValues(range));
                    }
                    else if (item.has("jsonComponents")) {

                        jsonComponents = item.getString("jsonComponents");
                        jsonArray = new JSONArray(jsonComponents);

                        for (int j = 0; j < jsonArray.length(); j++) {

                            component = jsonArray.getJSONObject(j);
                            // j+1 is the 1-based position of the component within its combo. The
                            // link rows below use the same number, so components and their
                            // products share a key. "grupo" and "categ" are required; the other
                            // fields fall back to defaults.
                            CombosTable.insertRow(db, CombosTable.buildValues(
                                    comboId,
                                    j+1,
                                    component.optString("descricao", "Não informado"),
                                    component.getString("grupo"),
                                    component.getString("categ"),
                                    component.optString("quant", "1"),
                                    component.optString("preco", "0"),
                                    component.optDouble("desconto", 0),
                                    component.optBoolean("precofixo", false),
                                    component.optDouble("percen", 0),
                                    component.optBoolean("opcional", false)
                                    ));

                            // codite is required. A missing key throws, and the whole combo list
                            // is rolled back.
                            componentProducts = component.getString("codite");
                            componentIds = parseComponentIds(componentProducts);

                            for (Long cId : componentIds ) {
                                ComboComponentProductTable.insertRow(db, ComboComponentProductTable.createValues(
                                        comboId,
                                        j+1,
                                        cId
                                    ));
                            }
                        }
                    }

                }

                db.setTransactionSuccessful();
                // Queues the final step while the transaction is still open; the commit happens in
                // finally.
                requestOrderIdAliases();
            }
            else {
                stateData.setValue(LoadState.HALT_ERROR);
                messageData.setValue(response.optString("0", "Erro não especificado"));
            }

        } catch (Exception ex) {
            stateData.setValue(LoadState.HALT_ERROR);
            messageData.setValue(ex.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    private void onCombosError(@NonNull VolleyError ex) {
        stateData.setValue(LoadState.HALT_ERROR);
        messageData.setValue(ex.getMessage());
    }

    private void requestCombos() {

        stateData.setValue(LoadState.COMBOS);

        JsonVolleyRequest request = new JsonVolleyRequest(
                Request.Method.POST,
                session.getBaseUrl() + "table/getComboList",
                null,
                response -> {
                    this.saveCombos((JSONObject) response);
                },
                ex -> {
                    this.onCombosError(ex);
                }) {

            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<>();
            }

            @NonNull
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("token", session.getToken());

                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                12000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, request);
    }

    /**
     * Rows with a non-positive or unparseable comanda, or an empty alias, are skipped rather than
     * failing the load. optInt returns 0 in both number cases. This is the last step, so success
     * here sets HALT_SUCCESS.
     */
    private void saveOrderIdAliases(JSONObject response) {

        SQLiteDatabase db = (new OrderIdAliasesTable(getApplication().getApplicationContext())).getWritableDatabase();

        db.beginTransaction();

        try {
            OrderIdAliasesTable.deleteAll(db);

            OrderPayload payload = ResponseParser.parseResponse(response);

            if (payload.getCount() == 0) {

                JSONArray items = payload.getItems();
                JSONObject item;
                int orderId;
                String alias;

                for (int i = 0; i < items.length(); i++) {
                    item = items.getJSONObject(i);

                    orderId = item.optInt("comanda", 0);
                    alias = item.optString("codigoalternativo", "");

                    if (orderId <= 0 || alias.isEmpty()) {
                        continue;
                    }

                    OrderIdAliasesTable.insertAlias(db, OrderIdAliasesTable.createValues(new LabeledCode(orderId, alias)));
                }

                db.setTransactionSuccessful();
                stateData.setValue(LoadState.HALT_SUCCESS);
            }
            else {
                stateData.setValue(LoadState.HALT_ERROR);
                messageData.setValue(response.optString("0", "Erro não especificado"));
            }

        } catch (Exception ex) {
            stateData.setValue(LoadState.HALT_ERROR);
            messageData.setValue(ex.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * networkResponse is null when no HTTP response came back, as after a timeout, so those cases
     * fall through to HALT_ERROR. On a 404 saveOrderIdAliases never runs, so the alias table keeps
     * its previous rows.
     */
    private void onOrderIdAliasesError(@NonNull VolleyError ex) {
        // A 404 on the alias endpoint still ends the load successfully
        if (ex.networkResponse != null && ex.networkResponse.statusCode == 404) {
            stateData.setValue(LoadState.HALT_SUCCESS);
        }
        else {
            stateData.setValue(LoadState.HALT_ERROR);
            messageData.setValue(ex.getMessage());
        }
    }

    private void requestOrderIdAliases() {

        stateData.setValue(LoadState.ORDER_ID_ALIASES);

        JsonVolleyRequest request = new JsonVolleyRequest(
                Request.Method.POST,
                session.getBaseUrl() + "restaurant/getOrderIdsAlias",
                null,
                response -> {
                    this.saveOrderIdAliases((JSONObject) response);
                },
                ex -> {
                    this.onOrderIdAliasesError(ex);
                }) {

            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<>();
            }

            @NonNull
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("token", session.getToken());

                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                12000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, request);
    }

    /**
     * Only takes effect if set before the parameters response arrives, because handleParams reads
     * the field at that moment.
     */
    public void setServiceType(LoginViewModel.Screen serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Passes this view model as the key that JsonVolleyRequest.send registered each request under.
     */
    public void cancelRequests() {
        JsonVolleyRequest.cancelRequests(this);
    }

    /**
     * Returns the mutable object itself, so callers can also write the message.
     */
    public MutableLiveData<String> getMessage() { return messageData; }
    public LiveData<LoadState> getState() { return stateData; }
    public LoginViewModel.Screen getServiceType() { return serviceType;}

    /**
     * Entry point for a load. Each call restarts the chain at PARAMETERS with the given service
     * type and does not reset the message left by an earlier failure.
     */
    public void setServiceTypeAndLoad(LoginViewModel.Screen type) {
        setServiceType(type);
        requestParams();
    }

}
