/*
 * Creates and fills the ComboComponentProduct link table, whose rows tie a product id to one
 * component of one combo. Every method is static and works on an already open SQLiteDatabase.
 * CombosTable.getComponents left-joins this table on idCombo and idComponent, so the rows written
 * here become each component's child product ids.
 */
package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public abstract class ComboComponentProductTable
    extends MidasDatabaseHelper
{

  /**
   * Passes a null Context up to the helper; the static methods below never use an instance.
   */
  protected ComboComponentProductTable()
  {
    super( null );
  }

  static void createTable( SQLiteDatabase db )
  {
    try {
      db.execSQL( "CREATE TABLE ComboComponentProduct ("
          + "idCombo INTEGER NOT NULL, "
          + "idComponent INTEGER NOT NULL, "
          + "idProduct INTEGER NOT NULL)" );
    } catch (SQLiteException e) {}
  }

  public static void deleteAll( SQLiteDatabase db )
  {
    db.delete( "ComboComponentProduct", null, null );
  }

  static void dropTable( SQLiteDatabase db )
  {
    db.execSQL( "DROP TABLE IF EXISTS ComboComponentProduct" );
  }

  public static void insertRow( SQLiteDatabase db, ContentValues values )
  {
    long result = db.insert( "ComboComponentProduct", null, values );
    // SQLiteDatabase.insert reports failure as -1 instead of throwing, so the failure is turned
    // into an exception here.
    if( result < 0 ) {
      throw new SQLiteException();
    }
  }

  public static ContentValues createValues( long comboId, int componentId, long productId )
  {
    ContentValues values = new ContentValues();
    values.put( "idCombo", comboId );
    values.put( "idComponent", componentId );
    values.put( "idProduct", productId );
    return values;
  }

}
