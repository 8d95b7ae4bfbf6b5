/*
 * Runs the city-picking screen over one regional map. setRegion sets the region's inclusive city
 * index range, loads its map image and places the cursor, so it must run before paint or handleKey
 * use that state. handleKey moves the cursor with wrap-around inside that range. A first select
 * press arms an info dialog, and a second press carries out the action chosen by game.screenMode.
 * paint draws the map, routes, airline markers, cursor and, while armed, the dialog. Leaving the
 * screen clears mapImage and sets region to 99.
 */
package NorleMex;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A city-selection cursor over a regional map: browses cities, shows info
// panel, and routes route-planning, lease, investment and founding-city
// interactions depending on the active modal screen.
    public class MapCursor{
	/**
	 * Index of the region shown, or 99 once the screen has been left through the cancel key or by
	 * founding the airline.
	 */
	public int region;
	public Image mapImage;
	public TycoonGame game;
	/**
	 * City index shared by AirportData and game.cities; handleKey and setRegion keep it between
	 * regionStart and regionEnd inclusive.
	 */
	public int cursor;
	private int regionEnd;
	private int regionStart;
	/**
	 * True while the city dialog is open; movement clears it, and the first select press sets it
	 * without acting.
	 */
	private boolean armed;

	public void paint(Graphics g){
		game.clipToScreen(g);
		if (mapImage != null)
			g.drawImage(mapImage, 0, 0, Graphics.LEFT|Graphics.TOP);
		
		game.drawRoutes(g,region);
		// The clip is reset after the routes are drawn and before the strip below the map is
		// filled.
		game.clipToScreen(g);
		g.setColor(game.mapPanel.borderColor);
		// The strip below the map is a 4-pixel band in the border colour over a blue fill, with
		// the city name 8 pixels below the map.
		g.fillRect(0,mapImage.getHeight(),SplashCanvas.screenWidth,SplashCanvas.screenHeight-mapImage.getHeight());
		g.setColor(0x224488);
		g.fillRect(0,mapImage.getHeight()+4,SplashCanvas.screenWidth,SplashCanvas.screenHeight-mapImage.getHeight()-4);
		g.setColor(game.mapPanel.borderColor);
		game.drawCenteredText(AirportData.cityNames[cursor],mapImage.getHeight()+8,g);

		// Draw all airline bases
		if (game.screenMode != 28){	
			for (int i=0;i<game.airlineCount;i++){
				if (game.airlines[i].base.region == region){
					// Each spriteRects row holds x, y, width and height of a frame in objsImage.
					// The clip is a box of the frame's size centred on the city, and the whole
					// sheet is drawn shifted by the frame origin so only that frame shows.
					// Example: frame at (16,0) sized 8x8 and base at (50,40) gives clip
					// (46,36,8,8) and draw position (30,36).
					g.setClip(game.airlines[i].base.mapX-TycoonGame.spriteRects[8][2]/2,game.airlines[i].base.mapY-TycoonGame.spriteRects[8][3]/2,TycoonGame.spriteRects[8][2],TycoonGame.spriteRects[8][3]);
					g.drawImage(game.objsImage,game.airlines[i].base.mapX-TycoonGame.spriteRects[8][2]/2-TycoonGame.spriteRects[8][0],game.airlines[i].base.mapY-TycoonGame.spriteRects[8][3]/2-TycoonGame.spriteRects[8][1],Graphics.LEFT|Graphics.TOP);				
				}
				// Each airline has three hub slots, and empty ones are skipped.
				for (int j=0;j<3;j++){
					if (game.airlines[i].hubs[j] != null && game.airlines[i].hubs[j].region == region){
						g.setClip(game.airlines[i].hubs[j].mapX-TycoonGame.spriteRects[8][2]/2,game.airlines[i].hubs[j].mapY-TycoonGame.spriteRects[8][3]/2,TycoonGame.spriteRects[8][2],TycoonGame.spriteRects[8][3]);
						g.drawImage(game.objsImage,game.airlines[i].hubs[j].mapX-TycoonGame.spriteRects[8][2]/2-TycoonGame.spriteRects[8][0],game.airlines[i].hubs[j].mapY-TycoonGame.spriteRects[8][3]/2-TycoonGame.spriteRects[8][1],Graphics.LEFT|Graphics.TOP);				
					}
				}
			}
		}

		// Draw cursor icon
		g.setClip(AirportData.getMapX(cursor)-2,AirportData.getMapY(cursor)-2,TycoonGame.spriteRects[7][2],TycoonGame.spriteRects[7][3]);
		g.drawImage(game.objsImage,AirportData.getMapX(cursor)-TycoonGame.spriteRects[7][0]-2,AirportData.getMapY(cursor)-TycoonGame.spriteRects[7][1]-2,Graphics.LEFT|Graphics.TOP);				
		if (armed){
			game.drawDialogFrame(120,110,g);
			game.drawCenteredText(AirportData.cityNames[cursor],12,g);
			if (game.screenMode == 28) {
				// Founding airline- display city data
				String[] names={"人口","商业","旅游","停机坪数量"};
				// While founding, values come straight from AirportData, while the other branches
				// read game.cities and divide population by 10000 to match the 万 unit.
				String[] values={AirportData.getPopulation(cursor)+"",AirportData.getCommerce(cursor)+"",AirportData.getTourism(cursor)+"",AirportData.getParkingSlots(cursor)+""};
				String[] units={"万","","","" };
				game.drawTable(names,values,units,0,4,17,111,28,g);
				
				// Draw free icons
				int x=(SplashCanvas.screenWidth-110)/2+3;
				int y=SplashCanvas.screenHeight-(SplashCanvas.screenHeight-110)/2-TycoonGame.spriteRects[16][3]-3;
				game.drawCursorIcon(x,y,g);				
			} else if (game.screenMode == 35 || game.screenMode == 43 || game.screenMode == 44 ){
				String[] names={"人口","商业","旅游","停机坪数量"};
				String[] values={(game.cities[cursor].population/10000)+"",game.cities[cursor].commerce+"",game.cities[cursor].tourism+"",game.cities[cursor].parkingSlots+""};
				String[] units={"万","","","" };
				game.drawTable(names,values,units,0,4,17,111,28,g);
				
				// Draw free icons
				int x=(SplashCanvas.screenWidth-110)/2+3;
				int y=SplashCanvas.screenHeight-(SplashCanvas.screenHeight-110)/2-TycoonGame.spriteRects[16][3]-3;
				game.drawCursorIcon(x,y,g);				
			} else if (game.cities[cursor].slotsFor(game.airlines[0])>0){			
				String[] names={"人口","商业","旅游","距离","开设费用"};
				// Distance is looked up from the selected origin city. The opening fee shows
				// combinedScore*9/10 in 万, matching the combinedScore*9000 cash check in
				// handleKey. For example, a score of 100 shows 90 and requires 900000.
				String[] values={(game.cities[cursor].population/10000)+"",game.cities[cursor].commerce+"",game.cities[cursor].tourism+"",game.readDataValue(game.selectedCity.cityIndex,cursor)+"",(game.selectedCity.combinedScore(game.cities[cursor])*9/10)+""};
				String[] units={"万","","","公里","万" };
				game.drawTable(names,values,units,0,5,17,111,28,g);

				// Draw free icons
				int x=(SplashCanvas.screenWidth-110)/2+3;
				int y=SplashCanvas.screenHeight-(SplashCanvas.screenHeight-110)/2-TycoonGame.spriteRects[16][3]-3;
				game.drawCursorIcon(x,y,g);
			} else{
				// With no slot free for the player, the free icon is left out and only the action
				// button is drawn.
				String[] names={"人口","商业","旅游","距离","无停机坪"};
				String[] values={(game.cities[cursor].population/10000)+"",game.cities[cursor].commerce+"",game.cities[cursor].tourism+"",game.readDataValue(game.selectedCity.cityIndex,cursor)+"",""};
				String[] units={"万","","","公里","" };
				game.drawTable(names,values,units,0,5,17,111,28,g);
			}
			// Draw action button
			int x=SplashCanvas.screenWidth-(SplashCanvas.screenWidth-110)/2-TycoonGame.spriteRects[17][2]-3;
			int y=SplashCanvas.screenHeight-(SplashCanvas.screenHeight-110)/2-TycoonGame.spriteRects[17][3]-3;
			game.drawButtonIcon(x,y,g);
		}
	}

	public MapCursor(TycoonGame game){
		this.game=game;
	}

	public void handleKey(int keyCode){
		// Keys 0 and 2 step back, 1 and 3 step forward, 4 selects and 5 cancels.
		switch(keyCode){
			case 0:
			case 2:
				cursor--;
				// In modes 9–12 the origin city cannot be its own destination, so it is skipped.
				// The wrap is checked before and after the skip, so the cursor neither lands on
				// the origin nor leaves the region.
				if (cursor<regionStart)
					cursor=regionEnd;
				if (game.selectedCity!=null && cursor == game.selectedCity.cityIndex && (game.screenMode>=9 && game.screenMode<=12))
					cursor--;
				if (cursor<regionStart)
					cursor=regionEnd;
				armed=false;
				break;
			case 1:
			case 3:
				cursor++;
				if (cursor>regionEnd)
					cursor=regionStart;
				if (game.selectedCity!=null && cursor == game.selectedCity.cityIndex && (game.screenMode>=9 && game.screenMode<=12))
					cursor++;
				if (cursor>regionEnd)
					cursor=regionStart;
				armed=false;
				break;
			// The first select press only opens the dialog, and the second press acts on the
			// current mode.
			case 4:
				if (!armed){
					armed=true;
					break;
				}
				switch(game.screenMode){
				case 9:
				case 10:
				case 11:
				case 12:
					// Select a destination
					{
	  
					// Without a free slot nothing happens, and armed is cleared after the switch.
					if (game.cities[cursor].slotsFor(game.airlines[0])<=0)
						break;
					// Check money
					long demandedMoney=game.selectedCity.combinedScore(game.cities[cursor])*9000;
					if (game.airlines[0].cash < demandedMoney){
						game.messageBox.enqueue("对不起，您的资金不够");
						break;
					}
					  
					// Check if we already have a route like this outgoing from the selected city
					for (int i=0;i<40;i++)
						if (game.airlines[0].routes[i]!=null){
							Route r=game.airlines[0].routes[i];
							if (r.origin == game.selectedCity && r.destination.cityIndex==cursor){
								game.messageBox.enqueue("已经有到这里的航线了");
								return;
							}
						}
					// focusedCity holds the chosen destination while the aircraft menu, flagged as
					// being for a route, is shown.
					game.focusedCity=game.cities[cursor];
					armed=false;
					// Invoke aircraft selection menu
					game.menuPanel.setSeatCounts(game.airlines[0].planeCounts);
					game.menuPanel.visible=true;
					game.menuPanel.forRoute=true;
					game.messageBox.enqueue("请选择要使用的飞机");
					}
					break;
				case 28: 
					{
						// The chosen city becomes the player's base and receives 30 in its first
						// slot entry.
						game.airlines[0].base=game.cities[cursor];
						game.mapPanel.routeSettings.children[0].children[0].label=game.airlines[0].base.cityName;
						game.airlines[0].base.slots[0]=30;
						game.airlines[0].name=game.airlines[0].base.cityName+"航空";
						game.messageBox.enqueue(game.airlines[0].name+"公司成立！\n你获得了梦幻基金会的30亿投资，他们要求你在2050年打败其他三家航空公司");
						// Generate other airlines///////////////////////////////// 
						int airlineIndex=1;
						Random r=new Random();
						int selectedCityIndex=0;
						// Loop indices stand for regions, and the player's region is skipped so
						// each other region gets one rival in order from airline index 1. For
						// example, with airlineCount 4 and the player in region 2, airlines 1, 2
						// and 3 get regions 0, 1 and 3.
						for (int i=0;i<game.airlineCount;i++){
							if (i == game.airlines[0].base.region)
								continue;
							switch(i) {
								case 0: {
									// Each region's hub is picked from that region's city index
									// range. Region 0 covers cities 0–10, region 1 covers 11–20,
									// region 2 covers 21–28 and region 3 covers 29–36.
									selectedCityIndex = Math.abs(r.nextInt()) % 11;
									// Rival bases are drawn at random within each region's index
									// range, the same ranges setRegion uses.
									game.airlines[airlineIndex].base=game.cities[selectedCityIndex];
								}
								break;
								case 1: {
									selectedCityIndex = Math.abs(r.nextInt()) % 10 + 11;
									game.airlines[airlineIndex].base=game.cities[selectedCityIndex];
								}
								break;
								case 2: {
									selectedCityIndex = Math.abs(r.nextInt()) % 8 + 21;
									game.airlines[airlineIndex].base=game.cities[selectedCityIndex];
								}
								break;
								case 3: {
									selectedCityIndex = Math.abs(r.nextInt()) % 8 + 29;
									game.airlines[airlineIndex].base=game.cities[selectedCityIndex];
								}
								break;
							}
							game.airlines[airlineIndex].name=game.airlines[airlineIndex].base.cityName+"航空";
							game.messageBox.enqueue(game.airlines[airlineIndex].base.cityName+"航空公司成立");
							airlineIndex++;
						}
						// Founding ends at mode 0 and resets the map state like the cancel key,
						// but without calling popMode.
						game.screenMode=0;
						mapImage=null;
						region=99;
						armed=false;}
						break;
				case 35: //Rent air field
					if(game.cities[cursor].parkingSlots == 0){
						game.messageBox.enqueue("该城市已经没有空闲的停机坪");					
					} else {
						// The count prompt opens only when the city has at least one free parking
						// slot.
						game.introPanel.setPrompt(1,game.cities[cursor].parkingSlots,"请选择要租用的数量");
						game.introPanel.active=true;
					}
					break;
				case 43: //Commerce investment
					{
					// Notify full
					if (game.cities[cursor].commerce == 100){
						game.messageBox.enqueue("该城市已经无法进行商业投资");
						break;
					}
					// Collision check
					boolean collision=false;
					// The first five pendingEvents rows are checked. Column 2 holds a city index
					// and column 3 a kind: 1 for commerce here, 2 for tourism below.
					for (int i=0;i<5;i++){
						if (game.pendingEvents[i][2] == cursor &&
							game.pendingEvents[i][3] == 1L){
							collision=true;
							break;
						}
					}
					if (!collision){
						game.introPanel.setPrompt(0,game.cities[cursor].clampedIncome(game.airlines[0]),"请输入要投资的资金");
						game.introPanel.active=true;
					} else 
						game.messageBox.enqueue("已经在这个城市进行投资了");
					}
					break;
				case 44: //Tourism (Infrastructure) Investment
					{
					// Notify full
					if (game.cities[cursor].tourism == 100){
						game.messageBox.enqueue("该城市已经无法进行城市建设投资");
						break;
					}
					// Collision check
					boolean collision=false;
					for (int i=0;i<5;i++){
						if (game.pendingEvents[i][2] == cursor &&
							game.pendingEvents[i][3] == 2L){
							collision=true;
							break;
						}
					}
					if (!collision){
						game.introPanel.setPrompt(0,game.cities[cursor].clampedCost(game.airlines[0]),"请输入要投资的资金");
						game.introPanel.active=true;
					} else
						game.messageBox.enqueue("已经在这个城市进行投资了");
					}
					break;
				default: 
					break;
				}
				// Every confirm path except the duplicate-route return closes the dialog here.
				armed=false;
				break;
			case 5:
				// Cancel leaves the screen only when no dialog is open; otherwise it just closes
				// the dialog.
				if (!armed){
					mapImage=null;
					region=99;
					game.popMode();
					break;
				}
				armed=false;
				break;
		}
	}

	public void setRegion(int regionIndex){
		// Load map
		try{
		region=regionIndex;
		mapImage=null;
		// An index outside 0–3 leaves mapImage null and keeps the previous range. If image loading
		// fails, the exception is caught and the image stays null.
		switch(region){
			case 0: {// Asia- Pacific
				regionStart=0;
				regionEnd=10;
				mapImage=Image.createImage("/as.png");				
				break;
	}
			case 1: {// Europe
				regionStart=11;
				regionEnd=20;
				mapImage=Image.createImage("/eu.png");				
				break;				
	}
			case 2: {// North America
				regionStart=21;
				regionEnd=28;
				mapImage=Image.createImage("/na.png");				
				break;
			}
			case 3: {// Australia
				regionStart=29;
				regionEnd=36;
				mapImage=Image.createImage("/au.png");				
				break;
			}
		}		
		cursor=regionStart;
		// If the first city is the selected origin, stepping back wraps the cursor to regionEnd.
		// This happens in every mode, while the skip inside handleKey applies only in modes 9–12.
		if (game.selectedCity!=null && cursor == game.selectedCity.cityIndex)
			handleKey(2);
                } catch (IOException ie){ System.out.println("cs");}
	}
}
