/*
 * Loads a two-level product group or category tree from a web service and exposes it as LiveData
 * for a selection screen. The constructor picks the endpoint from the stored filter type, wires
 * the MediatorLiveData sources and calls loadGroups; parseGroups folds the flat response into
 * parent nodes with children and posts them to groupsSource. categories then carries either all
 * parents or the selected parent's children, recomputed whenever groupsSource or
 * selectedGroupSource changes. selectGroup keeps the selected flags on the TreeItems in step with
 * selectedGroupSource.
 */
package app.product;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import app.order.JsonVolleyRequest;
import app.order.ResponseParser;
import app.payment.OrderPayload;
import app.payment.PosSettings;
import app.payment.TreeItem;
import app.resource.ids.AppStrings;
import app.text.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductGroupViewModel extends AndroidViewModel {
    private final PosSettings session;
    private final String endpointName;

    /**
     * Parent nodes from the last primary response; feeds categories.
     */
    private final MutableLiveData<List<TreeItem>> groupsSource = new MutableLiveData<>(new ArrayList<>());
    /**
     * The selected parent, or null; its selected child is kept on the item itself through
     * selectChild.
     */
    private final MutableLiveData<TreeItem> selectedGroupSource = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> emptyState = new MutableLiveData<>(false);
    /**
     * Takes whichever source changed last: true when categories is non-empty, or the negation of
     * emptyState.
     */
    private final MediatorLiveData<Boolean> emptyVisibleState = new MediatorLiveData<>(true);

    /**
     * Set false when a non-primary response has count 2.
     */
    public final MutableLiveData<Boolean> finishedState = new MutableLiveData<>(true);
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>("");
    public final MediatorLiveData<List<TreeItem>> categories = new MediatorLiveData<>(new ArrayList<>());

    public ProductGroupViewModel(Application app) {
        super(app);

        session = new PosSettings(app.getApplicationContext());
        // A filter type of "C", in any case, selects the category list; any other value selects
        // the group list.
        endpointName = (session.getProductFilterType().equalsIgnoreCase("C") ?
                "getProductCategoryList" : "getProductGroupList");

        emptyVisibleState.addSource(categories, this::updateEmptyVisibility);
        emptyVisibleState.addSource(emptyState, this::updateEmpty);
        categories.addSource(groupsSource, this::filterCategories);
        categories.addSource(selectedGroupSource, this::filterGroupsBySelection);

        // Groups are requested once per ViewModel, at construction.
        loadGroups();
    }

    private void updateEmptyVisibility(List<TreeItem> categories) {
        emptyVisibleState.postValue(categories != null && !categories.isEmpty());
    }

    private void updateEmpty(Boolean value) {
        emptyVisibleState.postValue(!value);
    }

    /**
     * If the selected parent has no match in the new list, nothing is posted and categories keeps
     * its old value until clearSelectionIfMissing's null arrives through filterGroupsBySelection.
     */
    private void filterCategories(List<TreeItem> groups) {
        TreeItem selectedParent = selectedGroupSource.getValue();

        if (selectedParent != null) {
            for (TreeItem node : groups) {
                if (node.getCode() == selectedParent.getCode()) {
                    categories.postValue(node.getChildren());
                    break;
                }
            }
        } else {
            categories.postValue(groups);
        }
    }

    /**
     * A null or empty group list posts an empty list whatever the selection.
     */
    private void filterGroupsBySelection(TreeItem selectedParent) {
        List<TreeItem> groups = groupsSource.getValue();

        if (groups != null && !groups.isEmpty()) {
            if (selectedParent != null) {
                for (TreeItem node : groups) {
                    if (node.getCode() == selectedParent.getCode()) {
                        categories.postValue(node.getChildren());
                        break;
                    }
                }
            } else {
                categories.postValue(groups);
            }
        } else {
            categories.postValue(new ArrayList<>());
        }
    }

    @Override
    protected void onCleared() {
        // Detaches the sources registered in the constructor.
        emptyVisibleState.removeSource(categories);
        emptyVisibleState.removeSource(emptyState);

        categories.removeSource(groupsSource);
        categories.removeSource(selectedGroupSource);

        super.onCleared();
    }

    public LiveData<Boolean> getLoading() {
        return loadingState;
    }

    public LiveData<Boolean> getEmpty() {
        return emptyState;
    }

    public LiveData<Boolean> getEmptyVisible() {
        return emptyVisibleState;
    }

    public LiveData<List<TreeItem>> getCategories() {
        return categories;
    }

    public LiveData<TreeItem> getSelectedGroup() {
        return selectedGroupSource;
    }

    /**
     * Posts loading true and empty false before the request, so observers reset their state at
     * once.
     */
    public void loadGroups() {
        loadingState.postValue(true);
        emptyState.postValue(false);

        JsonVolleyRequest itemRequest = new JsonVolleyRequest(JsonVolleyRequest.Method.POST,
        session.getBaseUrl() + "table/" + endpointName, null,
        response -> parseGroups((JSONObject) response),
        this::onGroupsError) {
            @Override
            public Map getHeaders() {
                return new HashMap();
            }

            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<>(2);

                params.put("spot", "B");
                params.put("token", session.getToken());

                return params;
            }
        };

        itemRequest.setRetryPolicy(new DefaultRetryPolicy(12000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged with this ViewModel, so its pending requests can be cancelled by that tag.
        itemRequest.setTag(this);

        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, itemRequest);
    }

    /**
     * The response is a flat list ordered so children follow their parent: codes "1", "1.1",
     * "1.2", "2" give parent 1 with children 1.1 and 1.2, then parent 2. Each consumed child
     * advances index, so it is not read again as a parent.
     */
    private void parseGroups(JSONObject response) {
        try {
            OrderPayload orderPayload = ResponseParser.parseResponse(response);

            if (orderPayload.isPrimary()) {
                JSONArray codeSet = orderPayload.getItems();
                List<TreeItem> itemSplit = new ArrayList<>();

                if (codeSet.length() > 0) {
                    int groupSize = codeSet.length();

                    for (int index = 0; index < groupSize; index++) {
                        TreeItem parentGroup;
                        JSONObject codeJ = codeSet.getJSONObject(index);

                        parentGroup = new TreeItem(Float.parseFloat(codeJ.getString("codigo")),
                                TextFormatter.format(codeJ.getString("nome")), TreeItem.NodeType.PARENT);

                        // Following entries whose integer code matches the parent's are its children
                        for (int innerIndex = index + 1; innerIndex < groupSize; innerIndex++) {
                            JSONObject childJ = codeSet.getJSONObject(innerIndex);

                            // Compares the integer part of the parent code with the integer read
                            // from the next entry's code, so "1.2" matches parent 1 and "2" ends
                            // the run.
                            if ((int) parentGroup.getCode() == childJ.getInt("codigo")) {
                                parentGroup.addChild(new TreeItem(Float.parseFloat(childJ.getString("codigo")),
                                        TextFormatter.format(childJ.getString("nome")), TreeItem.NodeType.CHILD));

                                index++;
                            } else {
                                break;
                            }
                        }

                        itemSplit.add(parentGroup);
                    }

                    // Runs before groupsSource is posted, so a stale selection is cleared against
                    // the new tree.
                    clearSelectionIfMissing(itemSplit);
                } else {
                    // An empty array still posts an empty list below, which clears categories.
                    errorMessage.postValue("Corpo da resposta está vazio");
                    emptyState.postValue(true);
                }

                groupsSource.postValue(itemSplit);
            } else {
                if (orderPayload.getCount() == 2) {
                    finishedState.postValue(false);
                    emptyState.postValue(true);
                }
            }
        } catch (Exception ex) {
            // Falls back to toString when the exception has no message or an empty one.
            String message = (ex.getMessage() != null && !ex.getMessage().isEmpty() ?
                    ex.getMessage() : ex.toString());

            errorMessage.postValue(message);
            emptyState.postValue(true);
        } finally {
            loadingState.postValue(false);
        }
    }

    private void onGroupsError(VolleyError volleyError) {
        String message = (volleyError.getMessage() != null && !volleyError.getMessage().isEmpty() ?
                volleyError.getMessage() : volleyError.toString());

        errorMessage.postValue(getApplication().getString(AppStrings.request_error, message));
        emptyState.postValue(true);
        loadingState.postValue(false);
    }

    /**
     * Keeps the selection when a new item equals it and either the old selection has no children
     * or the new item's children contain the old selection's first child; otherwise posts null.
     */
    private void clearSelectionIfMissing(List<TreeItem> items) {
        TreeItem selectedItem = selectedGroupSource.getValue();

        if (selectedItem == null) {
            return;
        }

        boolean clearResult = true;
        for (TreeItem item : items) {
            if (item.equals(selectedItem)) {
                if (selectedItem.getChildren().size() > 0) {
                    TreeItem firstInner = selectedItem.getChildren().get(0);
                    for (TreeItem innerItem : item.getChildren()) {
                        if (innerItem.equals(firstInner)) {
                            clearResult = false;
                            break;
                        }
                    }
                } else {
                    clearResult = false;
                    break;
                }
            }
        }

        if (clearResult) {
            selectedGroupSource.postValue(null);
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread. Choosing the selected group again
     * returns at once; a CHILD with a group selected sets that group's child; any other item moves
     * the selection; null clears the child, the flag and the selection.
     */
    public void selectGroup(TreeItem item) {
        TreeItem groupSelected = selectedGroupSource.getValue();

        if (groupSelected != null && groupSelected.equals(item)) {
            return;
        }

        if (item != null) {
            if (groupSelected != null && item.getType() == TreeItem.NodeType.CHILD) {
                groupSelected.selectChild(item);
                // Setting the same object again notifies observers and re-runs
                // filterGroupsBySelection.
                selectedGroupSource.setValue(groupSelected);
            } else {
                if (item.equals(groupSelected)) {
                    groupSelected.selectChild(null);
                    selectedGroupSource.setValue(groupSelected);
                } else {
                    // The group selected before gives up its flag, so one group shows selected.
                    if (groupSelected != null) groupSelected.setSelected(false);
                    item.setSelected(true);
                    selectedGroupSource.setValue(item);
                }
            }
        } else {
            if (groupSelected != null) {
                if (groupSelected.getSelectedChild() != null) {
                    groupSelected.selectChild(null);
                }

                groupSelected.setSelected(false);
            }

            selectedGroupSource.setValue(null);
        }
    }
}
