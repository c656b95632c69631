/*
 * Runs the ordering screen. A category spinner loads a product list over HTTP. Tapping a product
 * opens a dialog where the size, and for two-flavour pizzas the flavours, fix the line price, and
 * the chosen line is added to an in-memory order. The order list, running total, badge counter and
 * current selection strings are activity fields shared by all the listeners, so each dialog reads
 * what the previous step left behind. From the order dialog the user enters delivery data, which
 * is saved to shared preferences and sent as one GET request on a worker thread; a Handler brings
 * the result back to the main thread to show an alert and reset the order.
 */
package com.syretro.pzhapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Each category has its own JSON endpoint returning an array of objects with titulo,
	 * descripcion, imagen and precioproducto; the flavours endpoint below is read only for titulo.
	 */
	private static final String urlPizzas = "http://pedidos.example/Webservice/JsonNew/Pizzas.json";
	private static final String urlCalzone = "http://pedidos.example/Webservice/JsonNew/Calzone.json";
	private static final String urlComidasRapidas = "http://pedidos.example/Webservice/JsonNew/ComidasRapidas.json";
	private static final String urlEspeciales = "http://pedidos.example/Webservice/JsonNew/Especiales.json";
	private static final String urlSeElChef = "http://pedidos.example/Webservice/JsonNew/SeElChef.json";
	private static final String urlSabores = "http://pedidos.example/Webservice/JsonNew/Sabores.json";

	// Log tag
	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Built anew every time the order dialog opens, over Listapedido.
	 */
	AdapterListaPedido adapterListadoPedido;
	/**
	 * Backs the product ListView adapter; it is cleared and refilled in place on each category
	 * change, so the same adapter instance keeps working after notifyDataSetChanged.
	 */
	private List<Productos> productosList = new ArrayList<Productos>();
	/**
	 * Backs the flavour list in the product dialog and is cleared before each flavour request.
	 */
	private List<Sabores> saboresList = new ArrayList<Sabores>();

	DrawerLayout drawer;
	private ListView listViewProductos;
	private ListView listViewSabores;
	private CustomListAdapter adapterProductosVolley;
	private CustomListAdapterSabores adapterSaboresVolley;
	Button btnContinuarFuncionDividela, btnAgregar, btnContinuarPedido, btnEnviarPedido, btnOk,btnAceptar, btnCancelar, btnTuPedido;
	ImageView imageViewHowItWorks, imageViewVaciarPedido, imageViewAlerta, imageViewLoadingDialog, imageViewLoadingDialogEnviando;//imageView para la parte grafica de dialog
	NetworkImageView imageViewProductoSeleccionado;  //image view para el dialog_producto_seleccionado
	TextView textViewNombreProducto, textViewNombreProductoSelecionado, textViewDescripcionText, textViewSeleccionaTamaño, textViewPrecioTotal, 
	textViewDescripcionProductoSeleccionado, textViewPrecioProductoSeleccionado, txtprecio, totalValorPedido, textViewSeleccionaSabor, textViewSabor;
	EditText editTextNombre, editTextBarrio, editTextDireccion, editTextTelefono, editTextObservacion;
	ListView navList, listaProductos;
	ImageButton btnAbrirMenu, btninterrogante;
	/**
	 * Shared image loader from the application singleton, used to fetch the selected product's
	 * picture into the NetworkImageView.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();	
	/**
	 * Raw array from the last product response; the product click handler indexes it by list
	 * position to get the image URL, so list positions and array indexes must line up.
	 */
	JSONArray respuesta;
	Context context = this;
	private Dialog dialogProductoSeleccionado, dialogListadoPedido, dialogVaciarPedido, dialogDatosDomicilioFinales, dialogAlertas, dialogLoadingPersonalizado,
	dialogLoadingPersonalizado2;
	AnimationDrawable animacionDialog;
	AnimationDrawable animacionDialog2;
	VideoView videoViewBackground;
	CheckBox checkBoxPorcion, checkBoxPequeña, checkBoxMediana, checkBoxGrande, checkBoxExtraGrande, checkBoxCalzonePequeño, checkBoxCalzoneGrande, checkBoxEfectivo, checkBoxTarjeta;
	String direccionFotoJson;
	/**
	 * The current order; each entry carries the full line name and its price, and these prices
	 * plus the 2000 base make up sumatoriaPrecioTotal.
	 */
	ArrayList<ListaPedido> Listapedido = new ArrayList<ListaPedido>(); 
	/**
	 * Drawer labels; their positions 0, 1 and 2 are the cases handled by the drawer click switch.
	 */
	final String [] itemsMenu = new String [] {"Incio", "Tu pedido", "Vaciar pedido"};
	/**
	 * Holds either "visible" or "invisible" and tells onKeyDown whether a back press must first
	 * close the help image.
	 */
	String howItWorksState = "invisible";
	/**
	 * Size suffix appended to the product name; empty means no size chosen, which the two-flavour
	 * continue button rejects.
	 */
	String tamañoProducto = "";
	/**
	 * Payment text prefixed to the observation; empty means neither payment box is checked, which
	 * blocks sending.
	 */
	String tipoPago = "";
	String stringPedido, fecha, hora;
	BadgeView badgepedido;
	String nombre, barrio, direccion, telefono, observacion;
	/**
	 * sumatoriaPrecioTotal starts at 2000 and each added item adds its price, so an empty order
	 * totals exactly 2000. cuentaItemsEnPedido starts at 1 and is the number the badge shows for
	 * the next added item, so it is always one more than the item count.
	 */
	int valorBase, valorSuma, precio, sumatoriaPrecioTotal = 2000, cuentaItemsEnPedido =1, intsolohora;
	/**
	 * Set by the flavour list taps as " - name" and " y name" and appended to the line name;
	 * cleared after every add and at every continue press.
	 */
	String primerSabor = "", segundoSabor = ""; 
	/**
	 * Written by the worker thread as "Fail" or "Success" and read by the Handler once its message
	 * arrives.
	 */
	String envioDato;
	/**
	 * Last value returned by onKeyDown.
	 */
	Boolean estadoImageView = true;
	int menosPrecio;
	/**
	 * Counts flavour taps since the last continue press; only the first two are recorded.
	 */
	int cuentaItemSaborSeleccionado;

	@Override
	protected void onResume() {
		super.onResume();
		// The video is set up again on every resume; on first launch onCreate has already started
		// it, and this reloads the same resource.
		loadVideo();
		playVideo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		loadVideo();
		playVideo();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>
		(this,
				android.R.layout.simple_list_item_1,itemsMenu);

		drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
		navList = (ListView)findViewById(R.id.drawer);
		navList.setAdapter(adapter); 

		navList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Position 0 restarts this activity from its own intent, which discards every
				// field including the order; position 1 opens the order dialog; position 2 asks to
				// empty the order.
				switch (pos) {
				case 0:
					drawer.closeDrawer(navList);
					finish();
					startActivity(getIntent());
					break;

				case 1:
					drawer.closeDrawer(navList);
					showDialogTupedido();
					break;

				case 2:
					drawer.closeDrawer(navList);
					vaciarPedido();
					break;

				default:
					break;
				}
			}
		});


		btnAbrirMenu = (ImageButton)findViewById(R.id.imageButtonMenu); 
		btninterrogante = (ImageButton)findViewById(R.id.imageButtonPregunta);
		btnTuPedido = (Button)findViewById(R.id.buttonTuPedido);

		btnAbrirMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawer.openDrawer(navList);

			}
		});

		btninterrogante.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The help image is looked up only on a question press; onKeyDown touches this
				// field only while howItWorksState is "visible", which is set only here.
				imageViewHowItWorks = (ImageView)findViewById(R.id.imageViewHowItWorks);
				imageViewHowItWorks.setVisibility(View.VISIBLE);
				howItWorksState = "visible";


				imageViewHowItWorks.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						imageViewHowItWorks.setVisibility(View.INVISIBLE);
						howItWorksState = "invisible";

					}
				});
			}
		});








		listViewProductos = (ListView) findViewById(R.id.listViewProductos);

		adapterProductosVolley = new CustomListAdapter(this, productosList);
		listViewProductos.setAdapter(adapterProductosVolley);

		Spinner spinnerCategorias = (Spinner)findViewById(R.id.spinerCategorias);
		// Spinner labels come from arrayStringCategorias and are matched below with equals,
		// trailing space included, so a label must be changed in both places together.
		spinnerCategorias.setAdapter(new AdapterCategorias(getApplicationContext(), R.layout.row_spinner, arrayStringCategorias));
		spinnerCategorias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				String Categoria = String.valueOf(adapterView.getItemAtPosition(i));
				// Each category branch follows the same steps: clear the list and refresh so old
				// products vanish, show the loading dialog and queue a request. On success it
				// fills productosList, refreshes and hides loading; on error it hides loading and
				// shows the connection alert.
				if(Categoria.equals("Pizzas ")){
					productosList.clear();
					adapterProductosVolley.notifyDataSetChanged();
					showDialogLoading();
					JsonArrayRequest productosReq = new JsonArrayRequest(urlPizzas, new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							Log.d(TAG, response.toString());
							// Kept so the product click handler can read the image URL of the
							// tapped entry.
							respuesta = response;

							// An entry missing a field or holding a non-integer precioproducto
							// throws JSONException; it is logged and skipped, and the loop goes on
							// with the next entry.
							for (int i = 0; i < response.length(); i++) {
								try {
									JSONObject obj = response.getJSONObject(i);
									Productos productos = new Productos();
									productos.setTitulo(obj.getString("titulo"));
									productos.setDescripcion(obj.getString("descripcion"));
									productos.setThumbnailUrl(obj.getString("imagen"));
									productos.setPrecio(obj.getInt("precioproducto"));

									productosList.add(productos);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}	
							adapterProductosVolley.notifyDataSetChanged();
							hideDialogLoading();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d(TAG, "Error: " + error.getMessage());
							hideDialogLoading();
							showDialogConexion();
						}
					});
					AppController.getInstance().addToRequestQueue(productosReq);
				}		
				// Same steps as the pizza branch, against the calzone endpoint.
				if(Categoria.equals("Calzone ")){
					productosList.clear();
					adapterProductosVolley.notifyDataSetChanged();
					showDialogLoading();
					JsonArrayRequest productosReq = new JsonArrayRequest(urlCalzone, new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							Log.d(TAG, response.toString());
							respuesta = response;

							for (int i = 0; i < response.length(); i++) {
								try {
									JSONObject obj = response.getJSONObject(i);
									Productos productos = new Productos();
									productos.setTitulo(obj.getString("titulo"));
									productos.setDescripcion(obj.getString("descripcion"));
									productos.setThumbnailUrl(obj.getString("imagen"));
									productos.setPrecio(obj.getInt("precioproducto"));
									productosList.add(productos);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}		
							adapterProductosVolley.notifyDataSetChanged();
							hideDialogLoading();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d(TAG, "Error: " + error.getMessage());
							hideDialogLoading();
							showDialogConexion();
						}
					});
					AppController.getInstance().addToRequestQueue(productosReq);
				}	
				// Same steps, against the fast-food endpoint.
				if(Categoria.equals("Comidas Rápidas ")){
					productosList.clear();
					adapterProductosVolley.notifyDataSetChanged();
					showDialogLoading();
					JsonArrayRequest productosReq = new JsonArrayRequest(urlComidasRapidas, new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							Log.d(TAG, response.toString());
							respuesta = response;

							for (int i = 0; i < response.length(); i++) {
								try {
									JSONObject obj = response.getJSONObject(i);
									Productos productos = new Productos();
									productos.setTitulo(obj.getString("titulo"));
									productos.setDescripcion(obj.getString("descripcion"));
									productos.setThumbnailUrl(obj.getString("imagen"));
									productos.setPrecio(obj.getInt("precioproducto"));
									productosList.add(productos);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}		
							adapterProductosVolley.notifyDataSetChanged();
							hideDialogLoading();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d(TAG, "Error: " + error.getMessage());
							hideDialogLoading();
							showDialogConexion();
						}
					});
					AppController.getInstance().addToRequestQueue(productosReq);
				}	
				// Same steps, against the specials endpoint.
				if(Categoria.equals("Especiales ")){
					productosList.clear();
					adapterProductosVolley.notifyDataSetChanged();
					showDialogLoading();
					JsonArrayRequest productosReq = new JsonArrayRequest(urlEspeciales, new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							Log.d(TAG, response.toString());
							respuesta = response;

							for (int i = 0; i < response.length(); i++) {
								try {
									JSONObject obj = response.getJSONObject(i);
									Productos productos = new Productos();
									productos.setTitulo(obj.getString("titulo"));
									productos.setDescripcion(obj.getString("descripcion"));
									productos.setThumbnailUrl(obj.getString("imagen"));
									productos.setPrecio(obj.getInt("precioproducto"));

									productosList.add(productos);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}		
							adapterProductosVolley.notifyDataSetChanged();
							hideDialogLoading();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d(TAG, "Error: " + error.getMessage());
							hideDialogLoading();
							showDialogConexion();
						}
					});
					AppController.getInstance().addToRequestQueue(productosReq);
				}
				// Same steps, against the build-your-own endpoint.
				if(Categoria.equals("Se tú el chef ")){
					productosList.clear();
					adapterProductosVolley.notifyDataSetChanged();
					showDialogLoading();
					JsonArrayRequest productosReq = new JsonArrayRequest(urlSeElChef, new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							Log.d(TAG, response.toString());
							respuesta = response;

							for (int i = 0; i < response.length(); i++) {
								try {
									JSONObject obj = response.getJSONObject(i);
									Productos productos = new Productos();
									productos.setTitulo(obj.getString("titulo"));
									productos.setDescripcion(obj.getString("descripcion"));
									productos.setThumbnailUrl(obj.getString("imagen"));
									productos.setPrecio(obj.getInt("precioproducto"));

									productosList.add(productos);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}	
							adapterProductosVolley.notifyDataSetChanged();
							hideDialogLoading();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d(TAG, "Error: " + error.getMessage());
							hideDialogLoading();
							showDialogConexion();
						}
					});
					AppController.getInstance().addToRequestQueue(productosReq);
				}					
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {						
			}
		});

		// The badge is attached to the order button once; agregarItem and the order dialog's
		// remove handler change its text and show it.
		badgepedido = new BadgeView(this, btnTuPedido);
		listViewProductos.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int posicion, long l) {
				// Clears the size suffix so a size picked in a dialog that was closed without
				// adding does not carry into this product.
				tamañoProducto = "";


				try {                 
					// If this lookup fails, direccionFotoJson keeps the URL from the previous
					// click.
					JSONObject obj = respuesta.getJSONObject(posicion);
					direccionFotoJson = obj.getString("imagen");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Name, description and price are copied from the tapped row's views rather than
				// from productosList; txtprecio stays bound to this row and is the base price
				// every size handler reads.
				textViewNombreProducto = (TextView)view.findViewById(R.id.textViewNombreProducto);
				textViewDescripcionText = (TextView)view.findViewById(R.id.textViewDescripcionText);
				txtprecio = (TextView)view.findViewById(R.id.txtPrecio);



				// A new dialog is built on each click, and every view field below is rebound to
				// it.
				dialogProductoSeleccionado = new Dialog(MainActivity.this);
				dialogProductoSeleccionado.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogProductoSeleccionado.setContentView(R.layout.dialog_producto_seleccionado);
				dialogProductoSeleccionado.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				imageViewProductoSeleccionado = (NetworkImageView)dialogProductoSeleccionado.findViewById(R.id.imageViewProductoSeleccionado);
				imageViewProductoSeleccionado.setImageUrl(direccionFotoJson, imageLoader);

				textViewNombreProductoSelecionado = (TextView)dialogProductoSeleccionado.findViewById(R.id.textViewNombreProductoSeleccionado);
				textViewDescripcionProductoSeleccionado = (TextView)dialogProductoSeleccionado.findViewById(R.id.textViewDescripcionProductoSeleccionado);
				textViewPrecioProductoSeleccionado = (TextView)dialogProductoSeleccionado.findViewById(R.id.textViewPrecioProductoSeleccionado);
				textViewSeleccionaTamaño = (TextView)dialogProductoSeleccionado.findViewById(R.id.textViewSeleccionaTamaño);
				textViewSeleccionaSabor = (TextView)dialogProductoSeleccionado.findViewById(R.id.textViewSeleccionaSabores);


				textViewDescripcionProductoSeleccionado.setText(textViewDescripcionText.getText().toString());
				textViewPrecioProductoSeleccionado.setText(txtprecio.getText().toString());
				textViewNombreProductoSelecionado.setText(textViewNombreProducto.getText().toString());


				checkBoxPorcion = (CheckBox)dialogProductoSeleccionado.findViewById(R.id.checkBoxPorcion);
				checkBoxPequeña = (CheckBox)dialogProductoSeleccionado.findViewById(R.id.checkBoxPequeña);
				checkBoxMediana = (CheckBox)dialogProductoSeleccionado.findViewById(R.id.checkBoxMediana);
				checkBoxGrande = (CheckBox)dialogProductoSeleccionado.findViewById(R.id.checkBoxGrande);
				// Grande is hidden for every product; the other boxes keep the layout's visibility
				// unless a name rule below changes them.
				checkBoxGrande.setVisibility(View.GONE);
				checkBoxExtraGrande = (CheckBox)dialogProductoSeleccionado.findViewById(R.id.checkBoxExtraGrande);
				checkBoxCalzonePequeño = (CheckBox)dialogProductoSeleccionado.findViewById(R.id.checkBoxCalzonePequeño);
				checkBoxCalzoneGrande = (CheckBox)dialogProductoSeleccionado.findViewById(R.id.checkBoxCalzoneGrande);
				listViewSabores = (ListView)dialogProductoSeleccionado.findViewById(R.id.listViewSabores);

				adapterSaboresVolley = new CustomListAdapterSabores(MainActivity.this, saboresList);
				listViewSabores.setAdapter(adapterSaboresVolley);


				btnAgregar = (Button)dialogProductoSeleccionado.findViewById(R.id.buttonAgregar);
				btnContinuarFuncionDividela = (Button)dialogProductoSeleccionado.findViewById(R.id.buttonContinuarFuncionDividela);

				dialogProductoSeleccionado.show();

				// Products are classed by exact uppercase name. Calzones show only the two calzone
				// sizes, the fast-food names hide every size box and the size prompt, and the two
				// pizza names further down switch to the size-then-flavour flow. Any other name
				// keeps the layout defaults.
				if(textViewNombreProductoSelecionado.getText().toString().equals("CALZONE HAWAIANO") || textViewNombreProductoSelecionado.getText().toString().equals("CALZONE DE POLLO") 
						|| textViewNombreProductoSelecionado.getText().toString().equals("CALZONE NAPOLITANO") ||  textViewNombreProductoSelecionado.getText().toString().equals("CALZONE TRES CARNES")
						|| textViewNombreProductoSelecionado.getText().toString().equals("CALZONE MEXICANO") || textViewNombreProductoSelecionado.getText().toString().equals("CALZONE PAISA")
						|| textViewNombreProductoSelecionado.getText().toString().equals("CALZONE VEGETARIANO") || textViewNombreProductoSelecionado.getText().toString().equals("CALZONE SUPREMO")
						|| textViewNombreProductoSelecionado.getText().toString().equals("CALZONE HOT") || textViewNombreProductoSelecionado.getText().toString().equals("CALZONE POLLO CON CHAMPI")
						|| textViewNombreProductoSelecionado.getText().toString().equals("CALZONE ESTOFADO") ){

					checkBoxPorcion.setVisibility(View.GONE);
					checkBoxPequeña.setVisibility(View.GONE);
					checkBoxMediana.setVisibility(View.GONE);
					checkBoxGrande.setVisibility(View.GONE);
					checkBoxExtraGrande.setVisibility(View.GONE);
					checkBoxCalzonePequeño.setVisibility(View.VISIBLE);
					checkBoxCalzoneGrande.setVisibility(View.VISIBLE);
				}

				if(textViewNombreProductoSelecionado.getText().toString().equals("MEGA HAMBURGUESA") || textViewNombreProductoSelecionado.getText().toString().equals("HAMBURGUESA CON PAN")
						|| textViewNombreProductoSelecionado.getText().toString().equals("HAMBURGUESA CON PATACON") || textViewNombreProductoSelecionado.getText().toString().equals("SANDWICH")
						|| textViewNombreProductoSelecionado.getText().toString().equals("MEGA PERRO") || textViewNombreProductoSelecionado.getText().toString().equals("SALCHIPAPAS")
						|| textViewNombreProductoSelecionado.getText().toString().equals("PORCION DE PAPAS") || textViewNombreProductoSelecionado.getText().toString().equals("COSTILLAS BBQ")
						|| textViewNombreProductoSelecionado.getText().toString().equals("CHURRASCO") || textViewNombreProductoSelecionado.getText().toString().equals("PECHUGA A LA PLANCHA")
						|| textViewNombreProductoSelecionado.getText().toString().equals("CARNE A LA PLANCHA") || textViewNombreProductoSelecionado.getText().toString().equals("COMBO HAMBURGUESA PATACON")
						|| textViewNombreProductoSelecionado.getText().toString().equals("COMBO HAMBURGUESA")){

					checkBoxPorcion.setVisibility(View.GONE);
					checkBoxPequeña.setVisibility(View.GONE);
					checkBoxMediana.setVisibility(View.GONE);
					checkBoxGrande.setVisibility(View.GONE);
					checkBoxExtraGrande.setVisibility(View.GONE);
					checkBoxCalzonePequeño.setVisibility(View.GONE);
					checkBoxCalzoneGrande.setVisibility(View.GONE);
					textViewSeleccionaTamaño.setVisibility(View.GONE);
				}

				// For these two pizzas Agregar stays hidden until the continue button has
				// confirmed a size and shown the flavour list.
				if(textViewNombreProductoSelecionado.getText().toString().equals("PIZZA 2 SABORES") || textViewNombreProductoSelecionado.getText().toString().equals("PIZZA PERSONALIZADA")){
					checkBoxPorcion.setVisibility(View.GONE);
					checkBoxPequeña.setVisibility(View.VISIBLE);
					checkBoxMediana.setVisibility(View.VISIBLE);
					checkBoxGrande.setVisibility(View.GONE);
					checkBoxExtraGrande.setVisibility(View.VISIBLE);
					checkBoxCalzonePequeño.setVisibility(View.GONE);
					checkBoxCalzoneGrande.setVisibility(View.GONE);
					btnAgregar.setVisibility(View.INVISIBLE);
					btnContinuarFuncionDividela.setVisibility(View.VISIBLE);
				}

				// Each size box unchecks the others when it becomes checked. Those unchecks call
				// the other listeners with their box unchecked, and those listeners do nothing
				// because each acts only when its own box is checked.
				checkBoxPorcion.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Porción uses the row's base price unchanged and clears the size suffix.
						if(checkBoxPorcion.isChecked()){
							textViewPrecioProductoSeleccionado.setText(txtprecio.getText().toString());
							checkBoxPequeña.setChecked(false);
							checkBoxMediana.setChecked(false);
							checkBoxGrande.setChecked(false);
							checkBoxExtraGrande.setChecked(false);

							tamañoProducto = "";

						}
					}
				});

				checkBoxPequeña.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(checkBoxPequeña.isChecked()){

							// The small price is the base plus an amount chosen by the base: 4500
							// gives 4500 + 12500 = 17000, 5500 gives 20000 and 7000 gives 25000,
							// while a base of "0" sets 20000 outright. Any other base leaves the
							// price text as it was.
							if(txtprecio.getText().toString().equals("4500")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+12500;
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							if(txtprecio.getText().toString().equals("5500")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+14500; 
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							if(txtprecio.getText().toString().equals("7000")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+18000;
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							if(txtprecio.getText().toString().equals("0")){//precio personalizada
								valorSuma=20000;
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							checkBoxPorcion.setChecked(false);
							checkBoxMediana.setChecked(false);
							checkBoxGrande.setChecked(false);
							checkBoxExtraGrande.setChecked(false);

							tamañoProducto=" - PEQUEÑA";
						}		

					}
				});

				checkBoxMediana.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(checkBoxMediana.isChecked()){

							// Medium: 4500 + 18500 = 23000, 5500 + 19500 = 25000, 7000 + 23000 =
							// 30000, and a base of "0" gives 25000.
							if(txtprecio.getText().toString().equals("4500")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+18500;
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							if(txtprecio.getText().toString().equals("5500")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+19500; 
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							if(txtprecio.getText().toString().equals("7000")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+23000; 
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							if(txtprecio.getText().toString().equals("0")){//precio personlizada
								valorSuma=25000;
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							checkBoxPorcion.setChecked(false);
							checkBoxPequeña.setChecked(false);
							checkBoxGrande.setChecked(false);
							checkBoxExtraGrande.setChecked(false);

							tamañoProducto=" - MEDIANA";

						}						

					}
				});

				checkBoxExtraGrande.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(checkBoxExtraGrande.isChecked()){

							// Extra large: 4500 + 25500 = 30000, 5500 + 29500 = 35000, 7000 +
							// 36000 = 43000, and a base of "0" gives 35000; the suffix written for
							// this size is " - JUMBO".
							if(txtprecio.getText().toString().equals("4500")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+25500;
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							if(txtprecio.getText().toString().equals("5500")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+29500; 
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							if(txtprecio.getText().toString().equals("7000")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+36000; 
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							if(txtprecio.getText().toString().equals("0")){//precio personlizada
								valorSuma=35000;
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							checkBoxPorcion.setChecked(false);
							checkBoxPequeña.setChecked(false);
							checkBoxMediana.setChecked(false);
							checkBoxGrande.setChecked(false);

							tamañoProducto=" - JUMBO";
						}		

					}
				});

				checkBoxCalzonePequeño.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The small calzone keeps the base price and adds no suffix.
						if(checkBoxCalzonePequeño.isChecked()){
							textViewPrecioProductoSeleccionado.setText(txtprecio.getText().toString());
							checkBoxCalzoneGrande.setChecked(false);
							tamañoProducto = "";
						}						

					}
				});

				checkBoxCalzoneGrande.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(checkBoxCalzoneGrande.isChecked()){

							// Large calzone: 8500 + 5500 = 14000 and 9500 + 6500 = 16000; any
							// other base keeps the current price text.
							if(txtprecio.getText().toString().equals("8500")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+5500;
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}

							if(txtprecio.getText().toString().equals("9500")){
								valorBase = Integer.parseInt(txtprecio.getText().toString());
								valorSuma = valorBase+6500;
								textViewPrecioProductoSeleccionado.setText(String.valueOf(valorSuma));
							}
							checkBoxCalzonePequeño.setChecked(false);

							tamañoProducto=" - GRANDE";
						}
					}
				});

				btnAgregar.setOnClickListener(new OnClickListener() {		

					@Override
					public void onClick(View v) {



						// Only the two-flavour pizza needs both flavours before adding; the
						// personalised pizza can be added once a size is confirmed, with or
						// without flavours.
						if (textViewNombreProductoSelecionado.getText().toString().equals("PIZZA 2 SABORES")){
							if (primerSabor.equals("") || segundoSabor.equals("")){
								Toast.makeText(getApplicationContext(), "Seleccione los dos sabores", Toast.LENGTH_LONG).show();
							}else{

								agregarItem();
							}
						}else{
							agregarItem();
						}


					}
				});

				btnContinuarFuncionDividela.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Flavour state is cleared before the size check, so a selection from an
						// earlier product never carries into this one.
						cuentaItemSaborSeleccionado = 0;
						primerSabor = "";
						segundoSabor = "";

						if(tamañoProducto.equals("")){
							Toast.makeText(getApplicationContext(), "Seleccione el tamaño de su pizza", Toast.LENGTH_LONG).show();
						}else {
							// Once a size is chosen, the dialog swaps from size choice to flavour
							// choice and Agregar replaces the continue button. The size boxes stay
							// checked though hidden, so the price and suffix already set remain.
							checkBoxPequeña.setVisibility(View.GONE);
							checkBoxMediana.setVisibility(View.GONE);
							checkBoxGrande.setVisibility(View.GONE);
							checkBoxExtraGrande.setVisibility(View.GONE);
							textViewSeleccionaTamaño.setVisibility(View.INVISIBLE);
							textViewSeleccionaSabor.setVisibility(View.VISIBLE);
							listViewSabores.setVisibility(View.VISIBLE);
							textViewDescripcionProductoSeleccionado.setVisibility(View.GONE);
							btnContinuarFuncionDividela.setVisibility(View.GONE);
							btnAgregar.setVisibility(View.VISIBLE);


							// adapterSaboresVolley was bound to saboresList when this dialog was
							// built, so clearing it here and refreshing after the response shows
							// only the new flavours.
							saboresList.clear();
							JsonArrayRequest saboresReq = new JsonArrayRequest(urlSabores, new Response.Listener<JSONArray>() {
								@Override
								public void onResponse(JSONArray response) {
									Log.d(TAG, response.toString());
									// hideDialogLoading checks for null, so this call has no
									// effect when no loading dialog is open.
									hideDialogLoading();

									for (int i = 0; i < response.length(); i++) {
										try {
											JSONObject obj = response.getJSONObject(i);
											Sabores sabores = new Sabores();
											sabores.setTitulo(obj.getString("titulo"));
											saboresList.add(sabores);

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}		
									adapterSaboresVolley.notifyDataSetChanged();
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									VolleyLog.d(TAG, "Error: " + error.getMessage());
									hideDialogLoading();
									showDialogConexion();
								}
							});
							// Adding request to request queue
							AppController.getInstance().addToRequestQueue(saboresReq);

							// Multiple choice only marks the tapped rows; which flavours count is
							// decided by the tap counter below, not by the checked rows.
							listViewSabores.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


							listViewSabores.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> adapterView,
										View viewListViewSabores, int posicionSabor, long l) {

									// Every tap counts, including a second tap on the same row, so
									// tapping one flavour twice fills both slots with it.
									cuentaItemSaborSeleccionado = cuentaItemSaborSeleccionado+1;


									// Example: taps on A then B set primerSabor to " - A" and
									// segundoSabor to " y B", so with a medium size the line reads
									// "PIZZA 2 SABORES - MEDIANA - A y B". A third tap only
									// repeats the summary toasts.
									if (cuentaItemSaborSeleccionado <= 2){
										if(cuentaItemSaborSeleccionado == 1){
											textViewSabor = (TextView)viewListViewSabores.findViewById(R.id.textViewSabor);
											primerSabor = " - "+textViewSabor.getText().toString();
											Toast.makeText(getApplicationContext(), "Primer sabor:" + primerSabor, Toast.LENGTH_LONG).show();
										}
										if(cuentaItemSaborSeleccionado == 2){
											textViewSabor = (TextView)viewListViewSabores.findViewById(R.id.textViewSabor);
											segundoSabor = " y "+textViewSabor.getText().toString();
											Toast.makeText(getApplicationContext(), "Segundo sabor:" + segundoSabor, Toast.LENGTH_LONG).show();
											Toast.makeText(getApplicationContext(), "Sabores seleccionados:"+primerSabor+segundoSabor, Toast.LENGTH_LONG).show();
											Toast.makeText(getApplicationContext(), "Ya puedes agregar al pedido", Toast.LENGTH_LONG).show();
										}
									}else{
										Toast.makeText(getApplicationContext(), "Sabores seleccionados:"+primerSabor+segundoSabor, Toast.LENGTH_LONG).show();
										Toast.makeText(getApplicationContext(), "Ya puedes agregar al pedido", Toast.LENGTH_LONG).show();
									}
								}
							});
						}			
					}
				});
			}
		});

		btnTuPedido.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogTupedido();

			}
		});
	}

	/**
	 * Builds a fresh order dialog on every call over the shared Listapedido, so it always reflects
	 * adds, removals and clears made since the last open.
	 */
	private void showDialogTupedido() {
		dialogListadoPedido = new Dialog(MainActivity.this);
		dialogListadoPedido.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogListadoPedido.setContentView(R.layout.dialog_listado_pedido);
		dialogListadoPedido.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		btnContinuarPedido = (Button)dialogListadoPedido.findViewById(R.id.buttonContinuarPedido); 
		listaProductos = (ListView)dialogListadoPedido.findViewById(R.id.listViewProductosPedido);
		totalValorPedido = (TextView)dialogListadoPedido.findViewById(R.id.textViewPrecioTotalPedido);
		// The total shown includes the 2000 base, so an empty order shows 2000.
		totalValorPedido.setText(String.valueOf(sumatoriaPrecioTotal));

		adapterListadoPedido = new AdapterListaPedido(MainActivity.this,R.layout.list_row_pedido,Listapedido);

		adapterListadoPedido.notifyDataSetChanged();

		listaProductos.setAdapter(adapterListadoPedido); 

		listaProductos.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// The amount subtracted is read from the tapped row's price view, and then the
				// item at the same position is removed from Listapedido.
				textViewPrecioTotal = (TextView)view.findViewById(R.id.txtPrecioProductoSeleccionado);
				menosPrecio = Integer.parseInt(textViewPrecioTotal.getText().toString());
				sumatoriaPrecioTotal = sumatoriaPrecioTotal-menosPrecio;
				totalValorPedido.setText(String.valueOf(sumatoriaPrecioTotal));
				Listapedido.remove(i);
				adapterListadoPedido.notifyDataSetChanged();
				// The counter drops by one and the badge shows one less than the counter, matching
				// agregarItem: with two items the counter is 3, and after a removal it is 2 and
				// the badge shows 1. Removing the last item leaves the badge visible showing 0.
				cuentaItemsEnPedido = cuentaItemsEnPedido-1;
				String badgestring = String.valueOf(cuentaItemsEnPedido-1);
				badgepedido.setText(badgestring);
				badgepedido.setBackgroundResource(R.drawable.bg_badge_view);
				badgepedido.setTextSize(17);
				badgepedido.setBadgePosition(4);
				badgepedido.show();
			}
		});
		dialogListadoPedido.show();

		btnContinuarPedido.setOnClickListener(new OnClickListener() {			

			@Override
			public void onClick(View v) {

				// An empty order totals exactly 2000, so the outer test separates empty from
				// non-empty orders and the inner one sets a 12000 minimum on a total that includes
				// that base.
				if(sumatoriaPrecioTotal>2000){
					if(sumatoriaPrecioTotal>=12000){
						dialogListadoPedido.cancel();
						dialogDatosDomicilioFinales = new Dialog(MainActivity.this);
						dialogDatosDomicilioFinales.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogDatosDomicilioFinales.setContentView(R.layout.dialog_datos_finales);
						dialogDatosDomicilioFinales.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

						editTextNombre = (EditText)dialogDatosDomicilioFinales.findViewById(R.id.editTextNombre);
						editTextBarrio = (EditText)dialogDatosDomicilioFinales.findViewById(R.id.editTextBarrio);
						editTextDireccion = (EditText)dialogDatosDomicilioFinales.findViewById(R.id.editTextDireccion);
						editTextTelefono = (EditText)dialogDatosDomicilioFinales.findViewById(R.id.editTextTelefono);
						editTextObservacion = (EditText)dialogDatosDomicilioFinales.findViewById(R.id.editTextObservacion);
						checkBoxEfectivo = (CheckBox)dialogDatosDomicilioFinales.findViewById(R.id.checkBoxEfectivo);						
						checkBoxTarjeta = (CheckBox)dialogDatosDomicilioFinales.findViewById(R.id.checkBoxTarjeta);
						btnEnviarPedido = (Button)dialogDatosDomicilioFinales.findViewById(R.id.buttonEnviarPedido);

						// The fields are prefilled from the values stored in the "datosPH"
						// preferences on the last send attempt.
						SharedPreferences sharpref = getSharedPreferences("datosPH", Context.MODE_PRIVATE);
						String nombresp = sharpref.getString("nombre", "");// lo que este entre comillas es que se envía en caso de la información que se recupere este vacia
						String barriosp = sharpref.getString("barrio", "");
						String direccionsp = sharpref.getString("direccion", "");
						String telefonosp = sharpref.getString("telefono", "");

						editTextNombre.setText(nombresp);
						editTextBarrio.setText(barriosp);
						editTextDireccion.setText(direccionsp);
						editTextTelefono.setText(telefonosp);
						// Cleared so a payment choice from an earlier form does not carry over;
						// only the two listeners below set it again.
						tipoPago="";

						dialogDatosDomicilioFinales.show();

						checkBoxEfectivo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
								// The two payment boxes exclude each other. Unchecking the other
								// box fires its listener, which clears tipoPago, but control
								// returns here before the assignment, so the final value matches
								// the box just checked.
								if(checkBoxEfectivo.isChecked()){
									checkBoxTarjeta.setChecked(false);
									tipoPago="Pago con efectivo. ";								
								}else{
									tipoPago = "";
								}
							}
						});  

						checkBoxTarjeta.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
								if(checkBoxTarjeta.isChecked()){
									checkBoxEfectivo.setChecked(false);
									tipoPago = "Pago con tarjeta. ";
								}else{
									tipoPago ="";
								}
							}
						});

						// The order text is built once, when the form opens: each name gets a
						// leading space and a trailing ", ", so items X and Y give " X,  Y, ".
						stringPedido="";

						for(int i = 0; i< Listapedido.size();i++){
							ListaPedido listaPedidos = Listapedido.get(i);
							stringPedido = stringPedido +" "+listaPedidos.getNombreProducto()+", ";
						}												



						btnEnviarPedido.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {								
								// Date, time and hour are taken from the device clock at the
								// moment the send button is pressed.
								Calendar c = Calendar.getInstance();
								SimpleDateFormat sdfFecha = new SimpleDateFormat("yyyy-MM-dd");
								fecha = sdfFecha.format(c.getTime()); 
								SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm:ss");
								SimpleDateFormat sdfsolohora = new SimpleDateFormat("HH");
								hora = sdfHora.format(c.getTime());
								String Solohora = sdfsolohora.format(c.getTime());
								intsolohora = Integer.parseInt(Solohora);
								nombre = editTextNombre.getText().toString();
								barrio = editTextBarrio.getText().toString();
								direccion = editTextDireccion.getText().toString();
								telefono = editTextTelefono.getText().toString();
								observacion = tipoPago+editTextObservacion.getText().toString();

								// Contact fields are saved before validation, so even an
								// incomplete form is remembered for the next visit.
								SharedPreferences sharpref = getSharedPreferences("datosPH", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharpref.edit();
								editor.putString("nombre", nombre);
								editor.putString("barrio", barrio);
								editor.putString("direccion", direccion);
								editor.putString("telefono", telefono);
								editor.commit();




								// Name, neighbourhood, address, phone and a payment choice are
								// required; the observation text may be empty.
								if(nombre.equals("") || barrio.equals("") || direccion.equals("") || telefono.equals("")|| tipoPago.equals("")){
									Toast.makeText(getApplicationContext(), "Falta información importante", Toast.LENGTH_SHORT).show();
								}else{

									// The hour field must be 17 through 22, so sends from 17:00:00
									// up to 22:59:59 go through.
									if(intsolohora>=17 && intsolohora<=22){
										enviaPedidoAlServidor();
									}else{
										Toast.makeText(getApplication(), "Servicio de domicilios de 5:00pm a 11:00pm", Toast.LENGTH_LONG).show();
									}								
								}
							}
						});
					}else{
						Toast.makeText(getApplicationContext(), "Valor minimo del pedido $12000", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "Su pedido esta vacio", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Shows the sending dialog, then runs the blocking HTTP call on a new thread, since Android
	 * rejects network access on the main thread. The outcome goes back through envioDato and
	 * respuestaConexion.
	 */
	public void enviaPedidoAlServidor(){
		showDialogLoadingEnviando();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The address field itself is changed in place, with every "#" replaced by "No "
				// before encoding.
				direccion = direccion.replace("#", "No ");

				try {
					// Text fields are URL-encoded as UTF-8, while fecha, hora and the integer
					// total are appended as they are.
					String RepCon = RegistrarPedido("http://pedidos.example/Webservice/RegistraPedido.php?nomape="+URLEncoder.encode(nombre, "UTF-8")+"&fecha="+fecha+"&hora="+hora+"&pedido="+URLEncoder.encode(stringPedido, "UTF-8")
							+ "&precio="+sumatoriaPrecioTotal+"&barrio="+URLEncoder.encode(barrio, "UTF-8")+"&direccion="+URLEncoder.encode(direccion, "UTF-8")+"&telefono="+URLEncoder.encode(telefono, "UTF-8")+"&observacion="+URLEncoder.encode(observacion, "UTF-8"));
					Log.i("Entro", "antes de sivility");
					// Any body other than exactly "Fail" counts as success, an empty body
					// included.
					if(RepCon.equals("Fail")){//Respuesta servidor cuando datos no se ingresan
						envioDato = "Fail";
					}else{//Respuesta servidor cuando si se ingresan los datos							
						envioDato = "Success";
					}


				} catch (Exception e) {
					// Encoding and runtime errors land here too, so every path through the try
					// sets envioDato before the message is sent.
					Log.i("Error envio datos", " "+e.getMessage());
					envioDato = "Fail";
				}

				// The empty message only signals completion; the Handler learns the outcome from
				// envioDato.
				respuestaConexion.sendEmptyMessage(0);								
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on that
	 * thread and may touch views and dialogs.
	 */
	Handler respuestaConexion = new Handler(){
		public void handleMessage(Message mensaje){
			super.handleMessage(mensaje);

			hideDialogLoadingEnviando();
			// On failure the delivery form stays open with its text, so the user can press send
			// again.
			if(envioDato.equals("Fail")){//Mensaje si no se envia el pedido
				dialogAlertas = new Dialog(MainActivity.this);
				dialogAlertas.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogAlertas.setContentView(R.layout.dialog_alertas);
				dialogAlertas.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				imageViewAlerta = (ImageView)dialogAlertas.findViewById(R.id.imageViewAlerta);
				imageViewAlerta.setImageResource(R.drawable.bannernoseenviotupedido);
				btnOk = (Button)dialogAlertas.findViewById(R.id.buttonOkDialogAlerta);
				dialogAlertas.show();						

				btnOk.setOnClickListener(new OnClickListener() {						
					@Override
					public void onClick(View v) {
						dialogAlertas.cancel();							
					}
				});
				Log.i("Result: ", "Fallo");
			}else if(envioDato.equals("Success")){//Mensaje que se envia cuando el pedido se envió al intentar el envió
				// On success the form closes and order state returns to the same empty values
				// vaciarPedido uses: total 2000, counter 1 and the badge hidden.
				dialogDatosDomicilioFinales.cancel();
				dialogAlertas = new Dialog(MainActivity.this);
				dialogAlertas.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogAlertas.setContentView(R.layout.dialog_alertas);
				dialogAlertas.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				imageViewAlerta = (ImageView)dialogAlertas.findViewById(R.id.imageViewAlerta);
				imageViewAlerta.setImageResource(R.drawable.bannerseenviotupedido);
				btnOk = (Button)dialogAlertas.findViewById(R.id.buttonOkDialogAlerta);
				dialogAlertas.show();

				btnOk.setOnClickListener(new OnClickListener() {						
					@Override
					public void onClick(View v) {
						dialogAlertas.cancel();

					}
				});


				nombre ="";
				barrio ="";
				direccion ="";
				telefono="";
				observacion="";
				tipoPago="";
				Listapedido.clear();
				cuentaItemsEnPedido=1;
				sumatoriaPrecioTotal=2000;
				badgepedido.setVisibility(View.INVISIBLE);

				Log.i("Result", "Exito");
			}
		}
	};

	/**
	 * Runs a blocking GET and returns the response body. BasicResponseHandler turns a status of
	 * 300 or above into a ClientProtocolException, so such statuses and I/O errors both return
	 * "Fail". The connection manager is shut down in finally on every path.
	 */
	public String RegistrarPedido(String mURL) {
		String response="";

		// Any space still in the URL is replaced with %20 before the request is built.
		String valor = mURL.replace(" ", "%20");
		Log.i("LocAndroid Response HTT", "Ejecutando get 0: " + valor);

		HttpClient httpclient = new DefaultHttpClient();
		Log.i("LocAndroid Resp", "Ejecutando get 1");
		HttpGet httpget = new HttpGet(valor);
		Log.i("LocAndroid ", "Ejecutando get 2");
		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			Log.i("LocAndroid ", "Ejecutando get 3");
			response = httpclient.execute(httpget, responseHandler);                  				
			Log.i("LocAndroid ", "Ejecutando get 4");

		}catch (ClientProtocolException e){                
			Log.i("LocAndroid  1", e.getMessage());
			return "Fail";

		} catch (IOException e) {
			Log.i("LocAndroid ","Ejecutando get error io exception"+ e.getMessage());
			return "Fail";                
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		Log.i("LocAndroid ", "Ejecutando get 5");
		return response;

	}

	/**
	 * Shows the shared alert layout with the connection banner; OK only closes it, and nothing is
	 * retried.
	 */
	private void showDialogConexion() {
		dialogAlertas = new Dialog(MainActivity.this);
		dialogAlertas.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlertas.setContentView(R.layout.dialog_alertas);
		dialogAlertas.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		imageViewAlerta = (ImageView)dialogAlertas.findViewById(R.id.imageViewAlerta);
		imageViewAlerta.setImageResource(R.drawable.bannerconexion);
		btnOk = (Button)dialogAlertas.findViewById(R.id.buttonOkDialogAlerta);
		dialogAlertas.show();

		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAlertas.cancel();	
			}
		});
	}

	/**
	 * Each call builds a new loading dialog and overwrites the stored reference. The
	 * AnimationDrawable is the background set just before, so the cast depends on loading_pizza
	 * being an animation drawable.
	 */
	private void showDialogLoading() {
		dialogLoadingPersonalizado = new Dialog(MainActivity.this);
		dialogLoadingPersonalizado.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLoadingPersonalizado.setContentView(R.layout.dialog_loading);
		dialogLoadingPersonalizado.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		imageViewLoadingDialog = (ImageView)dialogLoadingPersonalizado.findViewById(R.id.imageViewLoadingDialog);
		imageViewLoadingDialog.setBackgroundResource(R.drawable.loading_pizza);
		animacionDialog = (AnimationDrawable)imageViewLoadingDialog.getBackground();
		animacionDialog.start();
		dialogLoadingPersonalizado.show();
	}
	/**
	 * Does nothing when no loading dialog is stored, and clearing the field makes a repeated call
	 * a no-op.
	 */
	private void hideDialogLoading() {
		if(dialogLoadingPersonalizado != null){
			dialogLoadingPersonalizado.cancel();
			dialogLoadingPersonalizado = null;
		}
	}

	/**
	 * Uses its own field and layout so the product loading dialog and the sending dialog cannot
	 * close each other.
	 */
	private void showDialogLoadingEnviando() {
		dialogLoadingPersonalizado2 = new Dialog(MainActivity.this);
		dialogLoadingPersonalizado2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLoadingPersonalizado2.setContentView(R.layout.dialog_loading_enviando);
		dialogLoadingPersonalizado2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		imageViewLoadingDialogEnviando = (ImageView)dialogLoadingPersonalizado2.findViewById(R.id.imageViewLoadingDialogEnviando);
		imageViewLoadingDialogEnviando.setBackgroundResource(R.drawable.loading_pizza);
		animacionDialog2 = (AnimationDrawable)imageViewLoadingDialogEnviando.getBackground();
		animacionDialog2.start();
		dialogLoadingPersonalizado2.show();
	}
	private void hideDialogLoadingEnviando() {
		if(dialogLoadingPersonalizado2 != null){
			dialogLoadingPersonalizado2.cancel();
			dialogLoadingPersonalizado2 = null;
		}
	}


	/**
	 * Asks for confirmation before emptying the order; only Aceptar changes any state.
	 */
	private void vaciarPedido() {
		dialogVaciarPedido = new Dialog(MainActivity.this);
		dialogVaciarPedido.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogVaciarPedido.setContentView(R.layout.dialog_vaciar_pedido);
		dialogVaciarPedido.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		imageViewVaciarPedido = (ImageView)dialogVaciarPedido.findViewById(R.id.imageViewVaciarPedido);
		imageViewVaciarPedido.setImageResource(R.drawable.bannervaciarpedido);
		btnAceptar = (Button)dialogVaciarPedido.findViewById(R.id.buttonAceptar);
		btnCancelar = (Button)dialogVaciarPedido.findViewById(R.id.buttonCancelar);
		dialogVaciarPedido.show();
		btnAceptar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogVaciarPedido.cancel();
				// No adapter refresh is needed here because the order dialog builds a fresh
				// adapter every time it opens.
				Listapedido.clear();//limpiar pedidos de listview
				cuentaItemsEnPedido=1;
				sumatoriaPrecioTotal=2000;
				badgepedido.setVisibility(View.INVISIBLE);
			}
		});
		btnCancelar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogVaciarPedido.cancel();
			}
		});
	}




	/**
	 * Adds the dialog's current selection to the order; the price text must be a plain integer for
	 * parseInt. Example: a 5500 base at medium size gives 25000, the total goes from 2000 to
	 * 27000, the line reads "NAME - MEDIANA", the badge shows 1 and the counter becomes 2.
	 * Selection strings are then cleared and the product dialog closed.
	 */
	private void agregarItem() {
		precio = Integer.parseInt(textViewPrecioProductoSeleccionado.getText().toString());
		sumatoriaPrecioTotal = sumatoriaPrecioTotal+precio;

		ListaPedido Producto = new ListaPedido(textViewNombreProductoSelecionado.getText().toString()+tamañoProducto+primerSabor+segundoSabor, precio);
		Listapedido.add(Producto);				
		String badgestring = String.valueOf(cuentaItemsEnPedido);
		badgepedido.setText(badgestring);
		badgepedido.setBackgroundResource(R.drawable.bg_badge_view);
		badgepedido.setTextSize(17);
		badgepedido.setBadgePosition(4);
		badgepedido.show();
		cuentaItemsEnPedido = cuentaItemsEnPedido + 1;
		tamañoProducto="";
		primerSabor = "";
		segundoSabor = "";
		dialogProductoSeleccionado.cancel();	
	}

	/**
	 * Labels and icons are parallel arrays indexed by spinner position, so both must keep the same
	 * length and order.
	 */
	String[] arrayStringCategorias = {"Pizzas ","Calzone ","Comidas Rápidas ", "Especiales ", "Se tú el chef "};
	int []arrayIconoCategorias = {R.drawable.pizzaicon, R.drawable.calzonicon, R.drawable.hamburguesaicon, R.drawable.especialesicon, R.drawable.seelcheficon};

	public class AdapterCategorias extends ArrayAdapter<String>{

		public AdapterCategorias(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);

		}

		@Override
		public View getDropDownView( int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * Inflates a new row on every call without reusing convertView, then fills its label and
		 * icon from the two arrays at this position.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.row_spinner, parent, false);
			TextView label = (TextView) row.findViewById(R.id.textViewCategoria);
			label.setText(arrayStringCategorias[position]);
			ImageView icon =(ImageView) row.findViewById(R.id.imageViewCategoria);
			icon.setImageResource(arrayIconoCategorias [position]);
			return row;
		}
	}
	/**
	 * Points the background VideoView at a raw resource in this package.
	 */
	public void loadVideo()
	{			
		videoViewBackground = (VideoView)findViewById(R.id.videoBackground);
		videoViewBackground.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/"+R.raw.animacionexternos));			

		// Looping can only be set on the MediaPlayer, which the VideoView hands over in this
		// callback once the video is prepared.
		videoViewBackground.setOnPreparedListener(new OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				mp.setLooping(true);
			}
		});					
	}
	/**
	 * Makes the video visible and starts it; loadVideo must have run first so videoViewBackground
	 * is bound.
	 */
	public void playVideo()
	{
		videoViewBackground.setVisibility(View.VISIBLE);
		videoViewBackground.start();
		videoViewBackground.requestFocus();
	}

	/**
	 * Back is handled by three checks that can all run on one press. With the help image hidden,
	 * the default handling decides the result. With it shown, the image is hidden and false is
	 * returned. If the drawer is open, it is closed and false is returned. For any other key none
	 * of the checks run, so the value stored by the last back press is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == event.KEYCODE_BACK && howItWorksState.equals("invisible")){

			estadoImageView = super.onKeyDown(keyCode, event);
		}
		if(keyCode == event.KEYCODE_BACK && howItWorksState.equals("visible")){
			imageViewHowItWorks.setVisibility(View.INVISIBLE);
			estadoImageView = false;
			howItWorksState = "invisible";
		}

		if(keyCode == event.KEYCODE_BACK && drawer.isDrawerOpen(navList)){
			drawer.closeDrawer(navList);
			estadoImageView = false;
		}

		return estadoImageView;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	/**
	 * The settings item is consumed without doing anything; every other item goes to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
