/*
 * Keeps the product-list state for one activity: the selected component, a text filter, the loaded
 * price items, a loading flag and an error message. selectComponent and setFilter only store their
 * inputs. Nothing is read until loadItems searches ProductDao synchronously on the calling thread.
 * It publishes the outcome through LiveData, whose setValue must run on the main thread.
 */
package app.order.ui;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Objects;

import app.database.ProductDao;
import app.payment.PriceItem;
import app.payment.Product2;

public class ProductViewModel extends AndroidViewModel {

    private final MutableLiveData<Product2 > selectedComponent = new MutableLiveData<>();

    private final MutableLiveData<ArrayList<PriceItem> > items = new MutableLiveData<>();

    /**
     * Non-null initial values give observers a defined first loading flag and an empty error.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    private final MutableLiveData<String> error = new MutableLiveData<>("");

    private String filter = "";

    public ProductViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Product2 > getSelectedComponent() {
        return selectedComponent;
    }

    public MutableLiveData<String> getError() {
        return error;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<ArrayList<PriceItem> > getItems() {
        return items;
    }

    public void loadItems(){
        loading.setValue(true);

        ArrayList<PriceItem> items2 = new ArrayList<>();

        SQLiteOpenHelper helper = new ProductDao(getApplication().getApplicationContext());
        try(SQLiteDatabase db = helper.getReadableDatabase()) {

            // With no component selected, requireNonNull throws, and the catch below reports it
            // like any other search failure.
            items2 = ProductDao.search(db,Objects.requireNonNull(selectedComponent.getValue()),filter);
            // A load that succeeds clears the error of an earlier one.
            error.setValue("");

        } catch (Exception exception) {
            error.setValue("Falha ao carregar itens do componente");
        }finally {
            // Runs on both success and failure, so items is always replaced, with an empty list
            // after an error, and loading turns false only after the items are published.
            items.setValue(items2);
            loading.setValue(false);
        }
    }

    /**
     * Resets the state without reloading items.
     */
    public void clearFilter(){
        filter = "";
        error.setValue("");
        loading.setValue(false);
    }

    public void selectComponent(Product2 component){

        selectedComponent.setValue(component);
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
