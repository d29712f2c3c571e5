/*
 * Looks up a client by document number on a remote endpoint and exposes the outcome through
 * LiveData. searchByDocument posts one Volley request when the current client is valid and sets
 * loading to true. handleClientResponse or handleError then sets loading back to false and either
 * fills the client and posts clientFound or sets errorMessage. The foreigner flag is written
 * through to the GeneralSettings session. reset returns every value to its initial state.
 */
package app.client;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.order.JsonVolleyRequest;
import app.payment.ApiSession;
import app.payment.ClientData;
import app.payment.GeneralSettings;
import app.resource.ids.AppStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClientViewModel extends AndroidViewModel {
  /**
   * Raw MutableLiveData, so observers must cast the values they receive.
   */
  private final MutableLiveData foreigner = new MutableLiveData<>(false);
  private final MutableLiveData loading = new MutableLiveData<>(false);
  private final MutableLiveData clientFound = new MutableLiveData<>(false);
  private final MutableLiveData errorMessage = new MutableLiveData<>("");
  private final MutableLiveData newClient = new MutableLiveData<>();

  private final MutableLiveData document = new MutableLiveData<>("");
  private final ApiSession session;
  /**
   * Replaced by reset and by a not-found response, so callers must call getClient again rather
   * than keep an old reference.
   */
  private ClientData client = new ClientData();
  private boolean searching = false;

  public ClientViewModel (Application app) {
    super(app);

    session = new GeneralSettings(getApplication().getApplicationContext());
    // Reads the stored foreigner flag and writes it straight back through setForeigner, which also
    // fills the LiveData.
    setForeigner(session.isForeigner());
  }
  /**
   * messageCode 0 fills the client from "content". A blocked status or an open tab greater than 0
   * becomes an error rather than a match; for example, comandaaberta 3 formats the open-tab
   * message with 3. messageCode 6 starts a fresh client carrying the typed document. Any other
   * code shows the server text under key "0". A phone of "0" is stored as empty.
   */
  private void handleClientResponse(JSONObject response){
    try{
      int messageCode = response.getInt("messageCode");
      if(messageCode == 0){
        JSONObject clientResponse = response.getJSONObject("content");

        client.setCode(clientResponse.optLong("codigo",0));
        client.setDocument(clientResponse.optString("cpf",""));
        client.setName(clientResponse.optString("nome",""));
        client.setBirthDate(ClientData.parseDate(clientResponse.optString("nascimento","")));

        String telefone = clientResponse.optString("telefone","");

        client.setPhone(telefone.trim().equals("0")?"":telefone);

        client.setEmail(clientResponse.optString("email",""));
        client.setProfile(clientResponse.optInt("perfil",0));
        client.setAgreement(clientResponse.optInt("convenio",0));
        client.setFixedTab(clientResponse.optInt("comandafixa",0));
        client.setOpenTab(clientResponse.optInt("comandaaberta",0));
        client.setStatus(clientResponse.optString("status","Iniciante"));
        client.setForeigner(clientResponse.optString("estrangeiro","true").equalsIgnoreCase("true"));
        //Obter instância da string do texto
        Context context = getApplication().getApplicationContext();

        if(client.getStatus().equalsIgnoreCase("bloqueado")){
          this.errorMessage.setValue(context.getString(AppStrings.client_blocked));
        }
        else if(client.getOpenTab()>0){
          this.errorMessage.setValue(String.format(context.getString(AppStrings.client_open_tab),client.getOpenTab()));
        }
        else{
          clientFound.postValue(true);
        }
      }
      else if(messageCode == 6){
        client = new ClientData();
        client.setDocument((String) document.getValue());
        client.setForeigner(session.isForeigner());
        clientFound.postValue(true);
      }
      else{
        errorMessage.setValue(response.optString("0","Erro não especificado pelo servidor"));
      }
      loading.setValue(false);
    }catch (Exception ex){
      loading.setValue(false);
      errorMessage.setValue(ex.getMessage());
    }
  }



  /**
   * Clears loading so the UI does not stay in the busy state after a network failure.
   */
  private void handleError(VolleyError error){
    loading.setValue(false);
    errorMessage.setValue(error.getMessage());
  }


  public void setSearching(boolean searching){
    this.searching = searching;
  }
  public void setNewClient(boolean newClient){
    this.newClient.setValue(newClient);
  }

  public void setClientFound(boolean clientFound){
    this.clientFound.setValue(clientFound);
  }

  public ClientData getClient() {
    return client;
  }

  /**
   * searching is set even when the client is invalid, in which case no request is sent and loading
   * stays unchanged. The document and token are sent as form parameters with empty headers.
   */
  public void searchByDocument() {
    setSearching(true);
    if(client !=null && client.isValid(session.isForeigner())){
      loading.setValue(true);
      String link = session.getBaseUrl() + "table/getClientByDocument";
      JsonVolleyRequest request = new JsonVolleyRequest(Request.Method.POST, link, null, response -> handleClientResponse((JSONObject) response), error -> handleError(error)) {
        @Override
        public Map<String, String> getHeaders() {
          return new HashMap<>();
        }

        @Override
        protected Map<String,String> getParams(){
          Map<String,String> params = new HashMap<>();
          params.put("document",client.getDocument());
          params.put("token",session.getToken());

          return params;
        }
      };
      //Não fazer várias chamadas
      request.setRetryPolicy(new DefaultRetryPolicy(12000, 0, 1.0F));
      JsonVolleyRequest.send(getApplication().getApplicationContext(), this, request);
    }
  }

  public LiveData getDocument() {
    return document;
  }

  public LiveData getErrorMessage() {
    return errorMessage;
  }

  public LiveData getForeigner() {
    return foreigner;
  }

  public LiveData getLoading() {
    return loading;
  }

  public LiveData getNewClient() {
    return newClient;
  }

  public LiveData getClientFound(){return clientFound;}

  /**
   * Same validity check that searchByDocument uses before sending.
   */
  public boolean isClientValid() {
    return client !=null && client.isValid(session.isForeigner());
  }

  public boolean isSearching(){
    return searching;
  }
  public void reset() {
    client = new ClientData();
    searching = false;
    loading.setValue(false);
    document.setValue("");
    clientFound.setValue(false);
    errorMessage.setValue("");
    newClient.setValue(false);
  }

  /**
   * Updates both the client and the LiveData. The not-found branch rebuilds the client from the
   * LiveData value.
   */
  public void setDocument(String document) {
    client.setDocument(document);
    this.document.setValue(document);
  }

  public void setErrorMessage(String message){
    errorMessage.setValue(message);
  }

  /**
   * The session is written in edit, set, commit order, so the flag is persisted.
   */
  public void setForeigner(boolean foreigner) {
    this.foreigner.setValue(foreigner);
    session.edit();
    session.setForeigner(foreigner);
    session.commit();
  }
}
