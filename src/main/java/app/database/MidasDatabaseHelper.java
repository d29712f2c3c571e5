/*
 * Opens the local database under a fixed name and version and is the shared base of the table
 * classes. onCreate builds all five tables. onUpgrade, run on any version change, drops all five
 * and rebuilds them, so every locally stored row is lost on upgrade.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class MidasDatabaseHelper
    extends SQLiteOpenHelper
{

  /**
   * Raising this number makes the next open call onUpgrade, which clears every table.
   */
  private static final int    DATABASE_VERSION = 13;
  private static final String DATABASE_NAME    = "midasdb";

  MidasDatabaseHelper( Context context )
  {
    super( context, DATABASE_NAME, null, DATABASE_VERSION );
  }

  @Override
  public void onCreate( SQLiteDatabase db )
  {
    ProductDao.createTable( db );
    CombosTable.createTable( db );
    ComboComponentProductTable.createTable( db );
    LobbyEntrancePinnedProductsTable.createTable( db );
    OrderIdAliasesTable.createTable( db );
  }

  @Override
  public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
  {
    ProductDao.dropTable( db );
    CombosTable.dropTable( db );
    ComboComponentProductTable.dropTable( db );
    LobbyEntrancePinnedProductsTable.dropTable( db );
    OrderIdAliasesTable.dropTable( db );
    // onCreate runs only after all tables are dropped, so each CREATE starts from an empty schema.
    onCreate( db );
  }

}
