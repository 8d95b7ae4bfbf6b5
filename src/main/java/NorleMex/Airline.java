package NorleMex;

/**
 * An airline's assets: a base, up to 3 hubs, 40 route slots and idle plane counts per type.
 */
public class Airline {

    public TycoonGame game;
    /** Airline name shown to the player / Название авиакомпании / 航空公司名称 */
    public String name;
    public int index;
    /** Headquarters airport / Главный аэропорт / 总部机场 */
    public AirportBase base;
    /** Hub airports / Хабы / 枢纽机场 */
    public AirportBase[] hubs = new AirportBase[3];
    /** Current cash balance / Текущий капитал / 当前资金 */
    public long cash;
    /** Route slots owned by this airline / Маршруты / 航线槽数组 */
    public Route[] routes = new Route[40];
    public int routeCount;
    public int maxRoutes;
    public int maxPlanes;
    public int passengers;
    /** Aircraft fleet: {@code planeCounts[planeType] = count}. / Флот самолётов / 机队按机型计数 */
    public int[] planeCounts;
    public long income;
    public long routeCost;
    /** Figures shown in the operations report / Показатели отчёта / 报告数据 */
    public long routeRevenue;
    public long profit;
    public long assets;
    public long yearRevenue;
    public int level;
    public int overhead;
    public int rivalId;
    public int rank;
    public int hubCount=0;
    public int hubCode;

    public long loanBalance;
    public long expenses;
    public long reserve;
    /** Service level 0..100 and the level it moves toward / Уровень сервиса / 服务力度 */
    public int targetRate;
    public int rate;
    /** Advertising level 0..100 and the level it moves toward / Уровень рекламы / 宣传等级 */
    public int targetMorale;
    public int morale;

    public Airline(int id, AirportBase base, String name, long cash, TycoonGame game) {
        this.index=id;
        this.name = name;

        this.game = game;
        this.cash = cash;
        this.base = base;
        maxRoutes = 100;
        maxPlanes = 100;
        this.planeCounts=new int[33];
        for (int j = 0; j < 33; j++) {
            planeCounts[j]=0;
        }
    }



    /**
     * There is no cash check, so cash may go negative. Price 300 and count 2 cost 300 * 10000 * 2
     * = 6,000,000.
     */
    public void buyPlane(int plane_type,int count){
        planeCounts[plane_type] += count;
        long plane_price = AircraftData.getPrice(plane_type) * 10000 * count;
        cash -= plane_price;

    }

    /**
     * Links the new route both ways with every stored route of every airline, including this one.
     * A competition == 0 route links on the same city pair, in either direction; any other route
     * links on the same region pair. neighborCount counts the links.
     */
    public void openRoute(AirportBase origin, AirportBase destination, int plane_type, int plane_count, int plane_frequency, int plane_price) {
        // With all 40 route slots taken, or this origin and destination flown already (the route
        // id would repeat), no route is opened and nothing is charged.
        if (routeCount >= 40) return;
        for (int r = 0; r < 40; r++) if (routes[r] != null && routes[r].origin == origin && routes[r].destination == destination) return;
        Route NewRoute = new Route(this, origin, destination, plane_type, plane_count, plane_frequency, plane_price);
        int ai=0;
        while (ai<game.airlineCount){
            int route_n=0;
            while (route_n<40){
                // A route has room for 3 neighbors, so links stop once either side is full.
                if (game.airlines[ai].routes[route_n]!=null && NewRoute.neighborCount < 3 && game.airlines[ai].routes[route_n].neighborCount < 3){
                    Route OldRoute = game.airlines[ai].routes[route_n];
                    if (NewRoute.competition == 0){
                        if ((NewRoute.origin.cityIndex == OldRoute.origin.cityIndex && NewRoute.destination.cityIndex == OldRoute.destination.cityIndex) || (NewRoute.origin.cityIndex == OldRoute.destination.cityIndex && NewRoute.destination.cityIndex == OldRoute.origin.cityIndex)) {
                            NewRoute.neighbors[NewRoute.neighborCount] = OldRoute;
                            NewRoute.neighborCount++;
                            OldRoute.neighbors[OldRoute.neighborCount] = NewRoute;
                            OldRoute.neighborCount++;
                        }
                    } else {
                        if ((NewRoute.origin.region == OldRoute.origin.region && NewRoute.destination.region == OldRoute.destination.region) || (NewRoute.origin.region == OldRoute.destination.region && NewRoute.destination.region == OldRoute.origin.region)) {
                            NewRoute.neighbors[NewRoute.neighborCount] = OldRoute;
                            NewRoute.neighborCount++;
                            OldRoute.neighbors[OldRoute.neighborCount] = NewRoute;
                            OldRoute.neighborCount++;
                        }
                    }
                }
                route_n++;
            }
            ai++;
        }
        // The route takes the first free slot of 40.
        int slot=0;
        while (slot<40){
            if (routes[slot]==null){
                routes[slot]=NewRoute;break;
            }
            slot++;
        }

        // The opening cost is combinedScore * 9000.
        long openingCost=origin.combinedScore(destination)*9000;
        cash-=openingCost;
        // Planes move from the idle pool onto the route.
        planeCounts[plane_type] = planeCounts[plane_type]-plane_count;
        routeCount=routeCount+1;
        game.messageBox.enqueue(name + "开设了从" + origin.cityName + "到" + destination.cityName + "的航线");

    }

    /**
     * A sale refunds half the purchase rate (5000 against 10000 per price unit). Price 300 and
     * count 1 return 1,500,000. No count check.
     */
    public void sellPlane(int plane_type,int count){
        planeCounts[plane_type] = planeCounts[plane_type]-count;
        long plane_price = AircraftData.getPrice(plane_type) * 5000 * count;
        cash = cash + plane_price;
    }

}
