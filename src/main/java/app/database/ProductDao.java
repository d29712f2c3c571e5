/*
 * Reads and writes the ProductsAvailable SQLite table through static helpers that take an open
 * SQLiteDatabase from the caller. Each lookup builds a selection with ? placeholders, runs
 * db.query, and passes the Cursor to one of four private readers. Those readers turn rows into
 * PriceItem or BraviVexViewModel.Product objects and close the cursor. Writes take ContentValues
 * from toContentValues or buildPriceValues and throw SQLiteException when insert or update returns
 * a negative result. markAllUnavailable clears productAvailable on every row, and buildPriceValues
 * sets it back to 1 for one id.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import app.resource.ids.AppStrings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.client.BraviVexViewModel;

import app.payment.PriceItem;

import app.payment.Product2;

/**
 * Every query and write method is static and works on the database passed in, so an instance is
 * needed only for what MidasDatabaseHelper does with the context.
 */
public class ProductDao extends MidasDatabaseHelper {

    public ProductDao( Context context ) {
        super( context );
    }

    /**
     * Returns a raw ArrayList of PriceItem, ordered by name, holding only rows that are both
     * available and visible; the list is empty when nothing matches.
     */
    public static ArrayList findByGroup( SQLiteDatabase db, String groupId ) {
        String columns[] = { "_id", "productName", "productQuant", "productQuantType", "productPrice", "productPriceType", "productCustomizableStrategy", "productFlavorLimit" };
        String selection = "productGroupId = ? ";
        selection += "AND productAvailable = 1 ";
        selection += "AND productVisible = 1 ";
        String groupBy = null;
        String having = null;
        String order = "productName";
        return readProductList(db.query("ProductsAvailable", columns, selection, new String[]{groupId}, groupBy, having, order));
    }

    /**
     * Each flag adds its own filter, so with both false the row is found whatever its visibility
     * or availability. Because _id is the primary key at most one row matches, and null comes back
     * when none does.
     */
    public static PriceItem findById( SQLiteDatabase db, String productId, boolean mustBeVisible, boolean mustBeAvailable ){
        String columns[] = { "_id", "productName", "productQuant", "productQuantType", "productPrice", "productPriceType", "productCustomizableStrategy", "productFlavorLimit" };
        String selection = "_id = ? ";

        if ( mustBeVisible ) {
            selection += " AND productVisible = 1 ";
        }
        if ( mustBeAvailable ) {
            selection += " AND productAvailable = 1 ";
        }

        String groupBy = null;
        String having = null;
        String order = "productName";
        return ProductDao.readProduct( db.query( "ProductsAvailable", columns, selection,
                new String[]{productId}, groupBy, having, order ) );
    }

    /**
     * Only visibility is checked here, so a product marked unavailable is still returned; the
     * result is null when the id has no visible row.
     */
    public static BraviVexViewModel.Product findSummaryById( SQLiteDatabase db, String productId ){
            String columns[] = { "_id", "productName", "productPrice", "productPriceType" };
            String selection = "_id = ? ";
            selection += "AND productVisible = 1 ";
            String groupBy = null;
            String having = null;
            String order = null;
            return ProductDao.readSummary( db.query( "ProductsAvailable", columns, selection,
                    new String[]{productId}, groupBy, having, order ) );
    }

    /**
     * Names are not unique in the table, so when several available, visible rows share a name,
     * readProduct keeps the last one the cursor yields.
     */
    public static PriceItem findByName( SQLiteDatabase db, String productName ) {
        String columns[] = { "_id", "productName", "productQuant", "productQuantType", "productPrice", "productPriceType", "productCustomizableStrategy", "productFlavorLimit" };
        String selection = "productName = ? ";
        selection += "AND productAvailable = 1 ";
        selection += "AND productVisible = 1 ";
        String groupBy = null;
        String having = null;
        String order = "productName";
        return readProduct( db.query( "ProductsAvailable", columns, selection, new String[]{productName}, groupBy, having, order ) );
    }

    /**
     * Ignores visibility and availability, so any stored row's name is returned.
     */
    public static String getNameById( Context context, SQLiteDatabase db, String id ) {
        String columns[] = { "productName" };
        String selection = "_id = ?";
        String groupBy = null;
        String having = null;
        String order = null;
        // Loaded before the query so it is what comes back when the id has no row.
        String itemName = context.getString( AppStrings.default_customer_name );
        Cursor cursor = db.query( "ProductsAvailable", columns, selection, new String[]{ id }, groupBy, having, order );
        while (cursor.moveToNext()) {
            itemName = cursor.getString( cursor.getColumnIndex( "productName" ) );
        }
        cursor.close();
        return itemName;
    }

    /**
     * The name is wrapped in % on both sides, so "piz" matches any name containing it. A % or _
     * typed by the user also acts as a wildcard.
     */
    public static ArrayList searchByName( SQLiteDatabase db, String name ) {
        String columns[] = { "_id", "productName", "productQuant", "productQuantType", "productPrice", "productPriceType", "productCustomizableStrategy", "productFlavorLimit" };
        String selection = "productName LIKE ? ";
        selection += "AND productAvailable = 1 ";
        selection += "AND productVisible = 1 ";
        String groupBy = null;
        String having = null;
        String order = "productName";
        return readProductList( db.query(
                "ProductsAvailable",
                columns,
                selection,
                new String[]{"%"+name+"%"},
                groupBy,
                having,
                order
        ));
    }

    public static ArrayList findByCategory( SQLiteDatabase db, String categoryId ) {
        String columns[] = { "_id", "productName", "productQuant", "productQuantType", "productPrice", "productPriceType", "productCustomizableStrategy", "productFlavorLimit" };
        String selection = "productCategoryId = ? ";
        selection += "AND productAvailable = 1 ";
        selection += "AND productVisible = 1 ";

        String groupBy = null;
        String having = null;
        String order = "productName";
        return( readProductList( db.query( "ProductsAvailable", columns, selection, new String[]{categoryId}, groupBy, having, order ) ) );
    }

    /**
     * Builds a filter from whichever parts are set, with no visibility or availability check.
     * Child ids take precedence: when present, quantity and unit price are ignored. With no name,
     * no child ids and no positive numbers, the selection is empty, so the query has no WHERE
     * clause and returns every row, ordered by name.
     */
    public static ArrayList search( SQLiteDatabase db, Product2 product, String productName ) {
        String columns[] = { "_id", "productName", "productQuant", "productQuantType", "productPrice", "productPriceType", "productCustomizableStrategy", "productFlavorLimit" };
        StringBuilder selection = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();

        if ( !TextUtils.isEmpty( productName ) ) {
            // The trailing "AND " is written only when a later condition follows: child ids, or a
            // positive quantity or unit price.
            selection.append( "productName" ).append( " LIKE ? " ).append( product.getChildIds().length > 0
                    || product.getQuantity() > 0 || product.getUnitPrice() > 0 ? "AND " : "" );
            args.add( "%"+productName+"%" );
        }

        // Example: name "piz" and child ids {3, 7} give "productName LIKE ? AND _id IN(?,?) " with
        // arguments "%piz%", "3", "7".
        if ( product.getChildIds().length > 0 ) {
            selection.append( "_id" ).append( " IN(" );
            // One placeholder per id, with a comma after each except the last, so the count of ?
            // always equals the count of arguments added.
            for (int i = 0; i < product.getChildIds().length; i++) {
                selection.append(i < product.getChildIds().length - 1 ? "?," : "?");
                args.add(String.valueOf(product.getChildIds()[i]));
            }
            selection.append( ") " );
        }else{
            // whole-number ids are passed without a decimal part
            if ( product.getQuantity() > 0 ) {
                selection.append( "productCategoryId" ).append( " = ? ");
                // A whole value is formatted without decimals, so 12.0 becomes "12" and matches a
                // category id stored as the text 12. A fractional 12.5 passes through
                // String.valueOf as "12.5".
                args.add( String.valueOf( (product.getQuantity() % 1) == 0
                        ? String.format( Locale.ROOT, "%.0f", product.getQuantity() )
                        : product.getQuantity() )
                );
            }
            if ( product.getUnitPrice() > 0 ) {
                // The joining AND is written only when a category condition precedes it, so a lone
                // group condition starts the clause cleanly.
                if ( product.getQuantity() > 0 ) {
                    selection.append( " AND " );
                }
                selection.append( "productGroupId" ).append( " = ? ");
                args.add( String.valueOf( (product.getUnitPrice() % 1) == 0
                        ? String.format( Locale.ROOT, "%.0f", product.getUnitPrice() )
                        : product.getUnitPrice() )
                );
            }
        }

        String groupBy = null;
        String having = null;
        String order = "productName";
        return( readProductList(
                db.query(
                        "ProductsAvailable",
                        columns,
                        selection.toString(),
                        args.toArray( new String[0] ),
                        groupBy,
                        having,
                        order
                )
        ) );
    }

    /**
     * Falls back to a PriceItem built from "UN" and 1 when the id has no row. The query limit of
     * "1" means the loop runs at most once.
     */
    public static PriceItem findTypesById( SQLiteDatabase db, String id ) {
        PriceItem item = new PriceItem( "UN", 1 );
        String[] columns = { "productQuantType", "productPriceType" };
        String selection = "_id = ? ";
        Cursor cursor = db.query( "ProductsAvailable", columns, selection, new String[]{ id }, null, null, null, "1" );
        while (cursor.moveToNext()) {
            item = new PriceItem(
                    cursor.getString( cursor.getColumnIndex( "productQuantType" ) ),
                    cursor.getInt( cursor.getColumnIndex( "productPriceType" ) )
            );
        }
        cursor.close();
        return item;
    }

    /**
     * The row is located by the _id carried inside the values, so the values must include it. An
     * id with no row updates nothing and does not throw, because update reports a count of zero
     * rather than a negative number.
     */
    public static void updateProduct( SQLiteDatabase db, ContentValues values ) {
        if(
                db.update(
                        "ProductsAvailable",
                        values,
                        "_id = ?",
                        new String[]{ values.getAsString( "_id" ) }
                ) < 0 ) {
            throw new SQLiteException();
        }
    }

    /**
     * insert returns -1 when SQLite rejects the row, for example a duplicate _id, and that is
     * turned into an SQLiteException here.
     */
    public static void insertProduct( SQLiteDatabase db, ContentValues values ) {
        if( db.insert(
                "ProductsAvailable",
                null,
                values
        ) < 0 ) {
            throw new SQLiteException();
        }
    }

    /**
     * Package-visible so that only code in this package can drop or create the table.
     */
    static void dropTable( SQLiteDatabase db ) {
        db.execSQL( "DROP TABLE IF EXISTS ProductsAvailable" );
    }

    /**
     * New rows default to visible (1) and unavailable (0), and group and category ids default to
     * 0.
     */
    static void createTable( SQLiteDatabase db ) {
        try {
            // The default strategy text is the enum constant's string form, which readProduct
            // turns back with ProportionType.fromString.
            db.execSQL( "CREATE TABLE ProductsAvailable (_id INTEGER PRIMARY KEY, productName VARCHAR (255) NOT NULL, productQuant NUMERIC NOT NULL, productQuantType VARCHAR (1) NOT NULL, productPrice NUMERIC NOT NULL, productPriceType INTEGER NOT NULL, productCustomizableStrategy VARCHAR(255) DEFAULT('"
                    + PriceItem.ProportionType.PROPORCAO_AUTOMATICA
                    + "'), productFlavorLimit INTEGER NOT NULL, productGroupId VARCHAR (6) DEFAULT 0, productCategoryId VARCHAR (6) DEFAULT 0, productVisible INTEGER (1) DEFAULT 1, productAvailable INTEGER(1) DEFAULT 0)" );
        } catch ( SQLiteException ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    public static void deleteAll( SQLiteDatabase db ) {
        db.delete( "ProductsAvailable", null, null );
    }

    /**
     * The column names do not match the getters: productQuant comes from getQuantity,
     * productQuantType from getCode, productPriceType from getPriceType, and productFlavorLimit
     * from getOrder. readProduct relies on this same mapping when it rebuilds the item.
     * productAvailable is not set, so a fresh insert takes the default of 0.
     */
    public static ContentValues toContentValues( PriceItem item, String groupId, String categoryId, boolean visible ) {
        ContentValues values = new ContentValues();
        values.put( "_id", item.getNumber() );
        values.put( "productName", item.getName() );
        values.put( "productQuant", item.getQuantity() );
        values.put( "productQuantType", item.getCode() );
        // toPlainString keeps the price free of exponent form (10 rather than 1E+1), so the
        // readers can rebuild it with new BigDecimal from the stored text.
        values.put( "productPrice", item.getPrice().toPlainString() );
        values.put( "productPriceType", item.getPriceType() );
        values.put( "productCustomizableStrategy", item.getProportionType().toString() );
        values.put( "productFlavorLimit", item.getOrder() );
        values.put( "productGroupId", groupId );
        values.put( "productCategoryId", categoryId );
        // The boolean is stored as 1 or 0, which is what the productVisible = 1 filters compare
        // against.
        values.put( "productVisible", visible );
        return values;
    }

    public static ContentValues buildPriceValues( long prodId, float price ) {
        ContentValues values = new ContentValues();
        // Written as the float's own decimal text, so 12.34 is stored as 12.34 and not as the
        // wider binary value of the float.
        values.put(
                "productPrice",
                String.valueOf( price )
        );
        // Marks the product available again after markAllUnavailable has cleared the flag on every
        // row.
        values.put(
                "productAvailable",
                1
        );
        // Included so updateProduct can take the id for its WHERE argument; writing it back leaves
        // the key unchanged.
        values.put(
                "_id",
                prodId
        );
        return values;
    }

    /**
     * Returns null for an empty cursor, otherwise the item from the last row read, and closes the
     * cursor in both cases.
     */
    private static PriceItem readProduct( Cursor cursor ) {
        PriceItem item = null;
        while(cursor.moveToNext()) {
            int idIndex = cursor.getColumnIndex("_id");
            int productNameIndex = cursor.getColumnIndex("productName");
            int productQuantIndex = cursor.getColumnIndex("productQuant");
            int productQuantTypeIndex = cursor.getColumnIndex("productQuantType");
            int priceIndex = cursor.getColumnIndex("productPrice");
            int priceTypeIndex = cursor.getColumnIndex("productPriceType");
            int strategyIndex = cursor.getColumnIndex("productCustomizableStrategy");
            int limitIndex = cursor.getColumnIndex("productFlavorLimit");
            // The price is read as text and parsed into a BigDecimal rather than through getFloat,
            // while quantity is read as a float.
            item = new PriceItem(
                    cursor.getLong(idIndex),
                    cursor.getString(productNameIndex),
                    cursor.getFloat(productQuantIndex),
                    cursor.getString(productQuantTypeIndex),
                    new BigDecimal( cursor.getString(priceIndex) ),
                    cursor.getInt(priceTypeIndex),
                    PriceItem.ProportionType.fromString( cursor.getString(strategyIndex) ),
                    cursor.getInt(limitIndex)
            );
        }
        cursor.close();
        return item;
    }

    /**
     * Same pattern as readProduct but with only four columns; the stored integer price type is
     * mapped through PriceType.fromValue.
     */
    private static BraviVexViewModel.Product readSummary( Cursor cursor ) {
        BraviVexViewModel.Product item = null;
        while(cursor.moveToNext()) {
            int idIndex = cursor.getColumnIndex("_id");
            int productNameIndex = cursor.getColumnIndex("productName");
            int priceIndex = cursor.getColumnIndex("productPrice");
            int priceTypeIndex = cursor.getColumnIndex("productPriceType");
            item = new BraviVexViewModel.Product(
                    cursor.getLong(idIndex),
                    cursor.getString(productNameIndex),
                    new BigDecimal( cursor.getString(priceIndex) ),
                    BraviVexViewModel.Product.PriceType.fromValue(cursor.getInt(priceTypeIndex))
            );
        }
        cursor.close();
        return item;
    }

    /**
     * Builds one PriceItem per row in cursor order, so the query's ORDER BY decides the list
     * order. Column indexes are looked up again on each row, and an empty cursor gives an empty
     * list.
     */
    private static ArrayList readProductList( Cursor cursor ) {
        ArrayList<PriceItem> list = new ArrayList<>();
        PriceItem item;
        while(cursor.moveToNext()) {
            int idIndex = cursor.getColumnIndex("_id");
            int productNameIndex = cursor.getColumnIndex("productName");
            int productQuantIndex = cursor.getColumnIndex("productQuant");
            int productQuantTypeIndex = cursor.getColumnIndex("productQuantType");
            int priceIndex = cursor.getColumnIndex("productPrice");
            int priceTypeIndex = cursor.getColumnIndex("productPriceType");
            int strategyIndex = cursor.getColumnIndex("productCustomizableStrategy");
            int limitIndex = cursor.getColumnIndex("productFlavorLimit");
            item = new PriceItem(
                    cursor.getLong(idIndex),
                    cursor.getString(productNameIndex),
                    cursor.getFloat(productQuantIndex),
                    cursor.getString(productQuantTypeIndex),
                    new BigDecimal( cursor.getString(priceIndex) ),
                    cursor.getInt(priceTypeIndex),
                    PriceItem.ProportionType.fromString( cursor.getString(strategyIndex) ),
                    cursor.getInt(limitIndex)
            );
            list.add( item );
        }
        cursor.close();
        return list;
    }

    /**
     * Summary counterpart of readProductList, used by findVisibleSummaries; it always closes the
     * cursor before returning.
     */
    private static List readSummaryList( Cursor cursor ) {
        List<BraviVexViewModel.Product> list = new ArrayList<>();
        BraviVexViewModel.Product item;
        while(cursor.moveToNext()) {
            int idIndex = cursor.getColumnIndex("_id");
            int productNameIndex = cursor.getColumnIndex("productName");
            int priceIndex = cursor.getColumnIndex("productPrice");
            int priceTypeIndex = cursor.getColumnIndex("productPriceType");
            item = new BraviVexViewModel.Product(
                    cursor.getLong(idIndex),
                    cursor.getString(productNameIndex),
                    new BigDecimal( cursor.getString(priceIndex) ),
                    BraviVexViewModel.Product.PriceType.fromValue(cursor.getInt(priceTypeIndex))
            );
            list.add( item );
        }
        cursor.close();
        return list;
    }

    /**
     * A null where clause updates the whole table, so afterwards every lookup that filters on
     * availability finds nothing until rows are marked available again.
     */
    public static void markAllUnavailable( SQLiteDatabase db ) {
        final ContentValues cv = new ContentValues();
        cv.put( "productAvailable", 0 );
        if( db.update( "ProductsAvailable", cv, null, null ) < 0 ) {
            throw new SQLiteException();
        }
    }

    /**
     * Filters on visibility only, so unavailable products are listed too, ordered by name.
     */
    public static List findVisibleSummaries( SQLiteDatabase db ) {
        String columns[] = { "_id", "productName", "productPrice", "productPriceType" };
        String selection = "productVisible = 1 ";
        return( readSummaryList( db.query(
                "ProductsAvailable",
                columns,
                selection,
                null,
                null,
                null,
                "productName"
        ) ) );
    }
}
