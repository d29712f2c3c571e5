/*
 * Keeps the entrance screen's pinned products, each with a UUID key, a position, a product id and
 * a price held in whole cents. The read path joins ProductsAvailable and turns cents into a
 * two-decimal BigDecimal inside an OrderItem. The write paths convert the item's price back to
 * cents. Rows are found by their UUID text key; the position only sets the order in which they are
 * read.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.client.BraviVexViewModel.OrderItem;
import app.client.BraviVexViewModel.Product;

public class LobbyEntrancePinnedProductsTable
    extends MidasDatabaseHelper
{

  public LobbyEntrancePinnedProductsTable( Context context )
  {
    super( context );
  }

  static void createTable( SQLiteDatabase db )
  {
    try {
      // _id holds UUID.toString() text, which is what deleteById, getPinnedProducts and
      // updatePinned look rows up by.
      db.execSQL( "CREATE TABLE LobbyEntrancePinnedProducts ("
          + "_id TEXT PRIMARY KEY, "
          + "position INTEGER NOT NULL, "
          + "idProduct INTEGER NOT NULL, "
          + "price INTEGER NOT NULL)" );
    } catch (SQLiteException e) {}
  }

  public static int deleteAll( SQLiteDatabase db )
  {
    return db.delete( "LobbyEntrancePinnedProducts", null, null );
  }

  public static int deleteById( SQLiteDatabase db, UUID _id )
  {
    // Returns the number of rows removed, so 0 means no pinned entry had that key.
    return db.delete(
        "LobbyEntrancePinnedProducts",
        "_id = ?",
        new String[] { _id.toString() }
    );
  }

  static void dropTable( SQLiteDatabase db )
  {
    db.execSQL( "DROP TABLE IF EXISTS LobbyEntrancePinnedProducts" );
  }

  public static List getPinnedProducts( SQLiteDatabase db )
  {
    // The INNER JOIN drops any pinned row whose product is no longer in ProductsAvailable. Results
    // are ordered by position.
    Cursor c = db.rawQuery( ""
        + "SELECT "
        + " lpp._id, "
        + " lpp.position, "
        + " lpp.idProduct, "
        + " pa.productName, "
        + " lpp.price, "
        + " pa.productPriceType "
        + "FROM LobbyEntrancePinnedProducts AS lpp "
        + "INNER JOIN ProductsAvailable AS pa "
        + "ON lpp.idProduct = pa._id "
        + "ORDER BY lpp.position ASC",
        new String[ 0 ]
    );

    List result = new ArrayList();

    while( c.moveToNext() ) {
      int idIndex = c.getColumnIndex( "_id" );
      int positionIndex = c.getColumnIndex( "position" );
      int productIdIndex = c.getColumnIndex( "idProduct" );
      int productNameIndex = c.getColumnIndex( "productName" );
      int priceIndex = c.getColumnIndex( "price" );
      int productPriceTypeIndex = c.getColumnIndex( "productPriceType" );

      // Prices are stored in cents
      OrderItem item = new OrderItem(
          UUID.fromString( c.getString( idIndex ) ),
          c.getInt( positionIndex ),
          c.getInt( productIdIndex ),
          c.getString( productNameIndex ),
          BigDecimal.valueOf( c.getInt( priceIndex ) ).divide(
              BigDecimal.valueOf( 100 ),
              2,
              RoundingMode.HALF_EVEN
          ),
          Product.PriceType.fromValue( c.getInt( productPriceTypeIndex ) ),
          true
      );
      result.add( item );
    }
    c.close();
    return result;
  }

  public static long insertPinned( SQLiteDatabase db, OrderItem item )
  {
    ContentValues values = new ContentValues();
    values.put( "_id", item.getKey().toString() );
    values.put( "position", item.getPosition() );
    values.put( "idProduct", item.getId() );
    // intValue drops any fraction of a cent: 12.345 becomes 1234.5 and is stored as 1234. The
    // return value is the new row id, or -1 on failure, for the caller to check.
    values.put( "price", item.getPrice().multiply( BigDecimal.valueOf( 100 ) ).intValue() );
    return db.insert( "LobbyEntrancePinnedProducts", null, values );
  }

  public static void updatePinned( SQLiteDatabase db, OrderItem item )
  {
    ContentValues values = new ContentValues();
    values.put( "position", item.getPosition() );
    values.put( "idProduct", item.getId() );
    values.put( "price", item.getPrice().multiply( BigDecimal.valueOf( 100 ) ).intValue() );

    // Matches by the item's UUID key and rewrites position, product and price; the key itself is
    // never changed.
    int rowsUpdated = db.update(
        "LobbyEntrancePinnedProducts",
        values,
        "_id = ?",
        new String[] { item.getKey().toString() }
    );

    if( rowsUpdated < 0 ) {
      throw new SQLiteException( "Falha ao atualizar produto fixado na posição " + values.getAsString( "position" ) + " da tabela LobbyEntrancePinnedProducts." );
    }
  }

}
